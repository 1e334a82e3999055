// Stand-in for the ads SDK's banner view: it serves no ad, it keeps the request that it is given.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public c_2 request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(c_2 request) {
        this.request = request;
    }
}
