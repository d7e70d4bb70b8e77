#!/usr/bin/env bash
# Brings the served AARs into the build: their classes into target/classes (test-only AARs into
# target/test-classes), their resources into one aapt run that writes R (for the app and for each AAR's package) and the linked resource
# package Robolectric loads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aar-unpacked
rm -rf "$out" target/generated-sources/r
mkdir -p "$out" target/classes target/generated-sources/r
res_args=()
packages=()
for aar in target/aar/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$out/$name"
  if [ -f "$out/$name/classes.jar" ]; then
    unzip -q -o "$out/$name/classes.jar" -d target/classes -x 'META-INF/*'
  fi
  if [ -d "$out/$name/res" ] && [ -n "$(ls -A "$out/$name/res")" ]; then
    res_args+=(-S "$out/$name/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/$name/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
mkdir -p target/test-classes
for aar in target/aar-test/*.aar; do
  [ -f "target/aar/$(basename "$aar")" ] && continue
  unzip -q -o -d "$out/test" "$aar" classes.jar
  unzip -q -o "$out/test/classes.jar" -d target/test-classes -x 'META-INF/*'
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r --extra-packages "$extra" \
  -F target/resources.ap_
