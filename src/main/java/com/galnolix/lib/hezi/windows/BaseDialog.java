/*
 * Subclasses supply a layout id and a binder; onCreate inflates, installs and binds the view once
 * per dialog instance.
 */
package com.galnolix.lib.hezi.windows;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * A Dialog whose content is the layout getLayout() names; initView binds it when first shown.
 */
public abstract class BaseDialog extends Dialog {
    protected Context mContext;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = LayoutInflater.from(mContext).inflate(getLayout(), null);
        setContentView(rootView);
        // initView runs after setContentView, so the views it looks up are already attached.
        initView(rootView);
    }

    public abstract int getLayout();

    public abstract void initView(View rootView);
}
