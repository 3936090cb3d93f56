/*
 * Posts high-priority notifications that open a given Intent when tapped. createBig shows
 * multi-line text in an expanded inbox layout on one channel, and createHeadsUpNotification shows
 * plain text on another. Both build their tap action through getPendingIntent, which places the
 * target activity's declared parent stack beneath it, so Back from the opened screen leads to its
 * parents. On Android 8.0 (API 26) and later each method creates its channel on first use; on
 * older versions the builder's priority stands in for channel importance. The nId argument is both
 * the notification id and the PendingIntent request code, so repeating an id replaces the earlier
 * notification.
 */
package br.com.cyrivel.alunoonlineapp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import java.util.Objects;

public class NotificationUtil {

    /**
     * The intent must name an explicit component, or requireNonNull throws NullPointerException
     * before anything is posted. FLAG_UPDATE_CURRENT makes a later call with the same nId reuse
     * the pending intent but carry the new extras, and FLAG_IMMUTABLE keeps receivers from
     * altering it.
     */
    private static PendingIntent getPendingIntent(Context c, Intent intent, int nId) {
        int flagPendingIntent= PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        TaskStackBuilder builder= TaskStackBuilder.create(c);
        builder.addParentStack (Objects.requireNonNull(intent.getComponent()));
        builder.addNextIntent(intent);
        return builder.getPendingIntent(nId, flagPendingIntent);
    }

    public static void createBig(Context c, Intent intent, String title, String text, int nId){

        PendingIntent pendingIntent = getPendingIntent(c, intent, nId);

        // Each newline-separated piece becomes one inbox line, so "Aula A\nAula B" gives two
        // lines; a null text throws NullPointerException here.
        String[] events = text.split("\n");

        // Sets a title for the Inbox in expanded layout
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

        inboxStyle.setBigContentTitle(title);

        // Moves events into the expanded layout
        for (String event : events) {
            inboxStyle.addLine(event);
        }

        NotificationManager notificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26, so only this branch looks the channel up by id and
        // creates it when it is missing; later calls find it and skip creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Without the notification service nothing is posted and the method returns silently.
            if (notificationManager == null) {
                return;
            }
            if (notificationManager.getNotificationChannel("my_channel_alteracao_aulas") == null) {
                NotificationChannel notificationChannel = new NotificationChannel("my_channel_alteracao_aulas", "Cancelamento/Alteração de Aula/Treino iCross", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(notificationChannel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(c, "my_channel_alteracao_aulas");
            builder.setContentTitle(title)
                .setSmallIcon(R.drawable.ico_imobile_hd_small) // required
                .setContentText(text) // required
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setStyle(inboxStyle)
                .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            // Posting under an nId that is already showing replaces that notification instead of
            // adding a second one.
            notificationManager.notify(nId, builder.build());
        }
        else
        {
            // Below API 26 the channel id passed to the builder has no effect, which is why the
            // priority is set explicitly at the end of this chain.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(c, "my_channel_alteracao_aulas");
            builder.setContentTitle(title)
                    .setSmallIcon(R.drawable.ico_imobile_hd_small) // required
                    .setContentText(text) // required
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setStyle(inboxStyle)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                    .setPriority(Notification.PRIORITY_HIGH); // for under android 26 compatibility
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(c);
            notificationManagerCompat.notify(nId, builder.build());
        }
    }

    /**
     * Follows the same flow as createBig without the inbox style, on a separate channel, so the
     * text shows as one collapsed line.
     */
    public static void createHeadsUpNotification(Context c, Intent intent, String title, String text, int nId) {

        NotificationManager notificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager == null) {
                return;
            }
            if (notificationManager.getNotificationChannel("my_channel_default") == null) {
                NotificationChannel notificationChannel = new NotificationChannel("my_channel_default", "Financeiro, Avl. Física, Exame Médico e Aniversário", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(notificationChannel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(c, "my_channel_default");
            builder.setContentTitle(title)
                    .setSmallIcon(R.drawable.ico_imobile_hd_small) // required
                    .setContentText(text) // required
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(getPendingIntent(c, intent, nId))
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.notify(nId, builder.build());
        }
        else
        {
            // Below API 26 the framework Notification.Builder is used directly; its one-argument
            // constructor takes no channel.
            Notification.Builder builder = new Notification.Builder(c);
            builder.setContentTitle(title)
                    .setSmallIcon(R.drawable.ico_imobile_hd_small) // required
                    .setContentText(text) // required
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(getPendingIntent(c, intent, nId))
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                    .setPriority(Notification.PRIORITY_HIGH); // for under android 26 compatibility
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(c);
            notificationManagerCompat.notify(nId, builder.build());
        }
    }
}
