/*
 * On any broadcast it receives, shows a toast and launches Main. FLAG_ACTIVITY_NEW_TASK is
 * required because the receiver's context is not an activity.
 */
package ir.renmeto.praytime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class BootReceiver extends BroadcastReceiver {
    private static final String TAG = "InSaveLogCat";

	@Override
	public void onReceive(Context context, Intent intent) {
		Toast.makeText(context, "Hello", Toast.LENGTH_LONG).show();
		Intent i = new Intent(context, Main.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
	
}
