// Stand-in for the ads SDK's ad listener (com.google.android.gms.ads.a_2): a() is called once an ad has loaded.
package com.google.android.gms.ads;

public interface a_2 {
    void a();
}
