/*
 * When the broadcast arrives, stops the AzanPlayer service and cancels the notification posted
 * with id HELLO_ID.
 */
package ir.renmeto.praytime;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AzanStop extends BroadcastReceiver {
    /**
     * Only a notification posted with this same id is removed by cancel.
     */
    private static final int HELLO_ID = 2;
    private static final String TAG = "InSaveLogCat";
	@Override
	public void onReceive(Context context, Intent intent) {
		context.stopService(new Intent(context, AzanPlayer.class));
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(HELLO_ID);
		
	}

}
