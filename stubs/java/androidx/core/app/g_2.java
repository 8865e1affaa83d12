package androidx.core.app;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * Stand-in for androidx.core's NotificationCompat under its shrunk name, with its builder c_2
 * handing on to NotificationCompat.Builder.
 */
public class g_2 {

    public static class c_2 {

        private final NotificationCompat.Builder builder;

        public c_2(Context context, String channelId) {
            builder = new NotificationCompat.Builder(context, channelId);
        }

        public c_2(Context context) {
            builder = new NotificationCompat.Builder(context);
        }

        /** Sets whether the notification is ongoing. */
        public c_2 a(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        /** Sets the small icon. */
        public c_2 b(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Sets the title. */
        public c_2 a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Sets the custom content view. */
        public c_2 a(RemoteViews content) {
            builder.setContent(content);
            return this;
        }

        /** Sets the priority. */
        public c_2 a(int priority) {
            builder.setPriority(priority);
            return this;
        }

        /** Sets the category. */
        public c_2 a(String category) {
            builder.setCategory(category);
            return this;
        }

        public Notification a() {
            return builder.build();
        }
    }
}
