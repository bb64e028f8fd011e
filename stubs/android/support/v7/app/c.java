// Stand-in for the support library's AlertDialog under its shrunk name c, built on the framework
// AlertDialog; its builder a_2 sets the title (a), message (b), positive (a) and negative (b)
// buttons, the cancel listener (a) and creates the dialog (a()).
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c extends AlertDialog {

    protected c(Context context) {
        super(context);
    }

    public static class a_2 {
        private final c dialog;

        public a_2(Context context) {
            dialog = new c(context);
        }

        public a_2 a(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        public a_2 b(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
            return this;
        }

        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
            return this;
        }

        /** A positive button with the platform's OK. */
        public a_2 a(DialogInterface.OnClickListener listener) {
            return a(dialog.getContext().getText(android.R.string.ok), listener);
        }

        /** A negative button with the platform's Cancel. */
        public a_2 b(DialogInterface.OnClickListener listener) {
            return b(dialog.getContext().getText(android.R.string.cancel), listener);
        }

        public a_2 a(DialogInterface.OnCancelListener listener) {
            dialog.setOnCancelListener(listener);
            return this;
        }

        public c a() {
            return dialog;
        }
    }
}
