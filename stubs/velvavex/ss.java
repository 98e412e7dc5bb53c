// Stand-in for the outside dialog builder that NativeAdDialog calls; it hands on to
// android.app.AlertDialog.Builder.
package velvavex;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class ss extends AlertDialog.Builder {

    public ss(Context context) {
        super(context);
    }

    /** Sets the dialog's content view. */
    public ss b(View view) {
        setView(view);
        return this;
    }

    /** Creates the dialog. */
    public AlertDialog b() {
        return create();
    }
}
