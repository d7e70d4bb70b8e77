/*
 * Click callbacks for a product row, each carrying its ProductModel: the whole view, or the QR
 * code.
 */
package com.obridor.android.app.listener;

import com.obridor.android.app.model.ProductModel;

public interface Listener_ProductListView {
    void onViewClick(ProductModel productModel);

    void onQrcodeClick(ProductModel productModel);
}
