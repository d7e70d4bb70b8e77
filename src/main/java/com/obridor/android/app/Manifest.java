package com.obridor.android.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Name begins with this app's package id, com.obridor.android.app.
   */
  public static final class permission {
    public static final String C2D_MESSAGE = "com.obridor.android.app.permission.C2D_MESSAGE";
  }
}
