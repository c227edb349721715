/*
 * Replacement for the support library's ContextCompat, which the served support-v4 r7 lacks:
 * only getColor, answering the colour from the context's resources.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    /**
     * Always calls the API 23 themed overload, where the support library checks the SDK level.
     */
    public static int getColor(Context context, int id) {
        return context.getResources().getColor(id, context.getTheme());
    }
}
