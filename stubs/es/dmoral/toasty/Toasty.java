// Stand-in for Toasty (es.dmoral.toasty), which no registry serves.
// Its toast view has the text at the library's id "toast_text", which the app's resources declare
// (a library's ids are merged into the app's R).
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {
    private static final int NORMAL_COLOR = Color.parseColor("#353A3E");

    /**
     * A toast showing message (the app's callers pass no icon).
     */
    public static Toast custom(Context context, CharSequence message, Drawable icon, int duration, boolean withIcon) {
        // This stub ignores icon and withIcon, unlike Toasty, which shows the icon when withIcon
        // is true.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(NORMAL_COLOR);
        background.setCornerRadius(24 * density);
        root.setBackground(background);

        TextView textView = new TextView(context);
        textView.setId(context.getResources().getIdentifier("toast_text", "id", context.getPackageName()));
        textView.setText(message);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(16);
        root.addView(textView);

        Toast toast = new Toast(context);
        toast.setView(root);
        toast.setDuration(duration);
        return toast;
    }
}
