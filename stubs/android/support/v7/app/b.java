// Stand-in for the support library's alert dialog (android.support.v7.app.b): its builder b.a keeps the
// settings that the app writes in `a` and b() builds and shows a real android.app.AlertDialog from them.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class b {

    public static class Params {
        public final Context a;
        public CharSequence h, i, k;
        public DialogInterface.OnClickListener j, l;
        public boolean o = true;

        Params(Context context) {
            a = context;
        }
    }

    public static class a {
        public final Params a;

        public a(Context context) {
            a = new Params(context);
        }

        /**
         * Builds a framework AlertDialog, not the support library's dialog.
         */
        public void b() {
            new AlertDialog.Builder(a.a).setMessage(a.h).setCancelable(a.o)
                    .setPositiveButton(a.i, a.j).setNegativeButton(a.k, a.l).show();
        }
    }
}
