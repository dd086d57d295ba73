/*
 * Checks the sound screens. AzanTest asks for AudioPlayer and toggles it, and its volume slider
 * sets the music stream and saves "CurVol". Azan plays the bundled or own file, or only sets the
 * volume for a "**" message. AzanSelector shows its notice and closes. Before each test az6 is
 * registered and every new MediaPlayer is collected, so the last player in the list is the one the
 * screen or service just made.
 */
package ir.renmeto.praytime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AzanScreensTest extends AppTestBase {
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	private DataSource az6;

	@Before
	public void listenForPlayers() {
		az6 = sound(R.raw.az6);
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(mediaPlayer));
	}

	private AudioManager audio() {
		return (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	}

	private Azan azan(String message) {
		return Robolectric.buildActivity(Azan.class, new Intent(app, Azan.class).putExtra("alarm_message", message)).setup().get();
	}

	@Test
	public void azanTestPlaysTheChosenSoundAndTogglesIt() {
		AzanTest screen = Robolectric.buildActivity(AzanTest.class).setup().get();
		assertEquals("az6", prefs.getString("customaudio", null));
		// Started services are only recorded, so AudioPlayer is built and started from the
		// captured intent.
		Intent service = shadowOf(app).getNextStartedService();
		ServiceController<AudioPlayer> player = Robolectric.buildService(AudioPlayer.class, service).create().startCommand(0, 1);
		assertEquals(az6, shadowOf(players.get(0)).getDataSource());
		assertTrue(players.get(0).isPlaying());
		Button button = screen.findViewById(R.id.button1);
		// A click while playing stops the service and relabels the button "Play". A second click
		// starts it again with "Stop".
		button.performClick();
		assertEquals("Play", button.getText().toString());
		assertEquals(AudioPlayer.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// Destroying the service must stop its player.
		player.destroy();
		assertFalse(players.get(0).isPlaying());
		button.performClick();
		assertEquals("Stop", button.getText().toString());
		assertEquals(AudioPlayer.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		((SeekBar) screen.findViewById(R.id.volume_slider)).setProgress(3);
		assertEquals(3, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(3, prefs.getInt("CurVol", -1));
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void azanTestFallsBackToTheBundledSoundWhenTheChosenFileIsGone() {
		// A chosen file name with no media info must fall back to az6.
		prefs.edit().putString("custom_azan", "Gone.mp3").commit();
		Robolectric.buildActivity(AzanTest.class).setup();
		Robolectric.buildService(AudioPlayer.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		MediaPlayer playing = players.get(players.size() - 1);
		assertEquals(az6, shadowOf(playing).getDataSource());
		assertTrue(playing.isPlaying());
	}

	@Test
	public void volumeSetupPlaysNothingAndKeepsTheSavedVolume() {
		prefs.edit().putInt("CurVol", 4).commit();
		// A "**" message shows the text and plays nothing. The music volume and slider return to
		// the saved value 4.
		Azan screen = azan("**");
		assertEquals("**", text(screen.getWindow().getDecorView(), R.id.textView2));
		assertFalse(players.get(players.size() - 1).isPlaying());
		assertEquals(4, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(4, ((SeekBar) screen.findViewById(R.id.volume_slider)).getProgress());
		screen.findViewById(R.id.button1).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void azanFallsBackToTheBundledSoundWhenTheFileIsMissing() {
		Azan screen = azan("Pray!Fajr");
		MediaPlayer playing = players.get(players.size() - 1);
		assertEquals(az6, shadowOf(playing).getDataSource());
		assertTrue(playing.isPlaying());
		// Back stops the azan and opens Main.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(playing.isPlaying());
		assertEquals(Main.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void azanPlaysTheOwnFileWhenSwitchedOn() throws Exception {
		File own = new File(Environment.getExternalStorageDirectory() + "/TimeFG/azan.mp3");
		// The file is created so that it exists at the own-file path. Its media info lets the
		// shadow play it, and "customazan" chooses it over az6.
		own.getParentFile().mkdirs();
		own.createNewFile();
		DataSource file = DataSource.toDataSource(own.getPath());
		ShadowMediaPlayer.addMediaInfo(file, new ShadowMediaPlayer.MediaInfo(1000, 0));
		prefs.edit().putBoolean("customazan", true).commit();
		azan("Pray!Fajr");
		assertEquals("Reading file OK!", ShadowToast.getTextOfLatestToast());
		MediaPlayer playing = players.get(players.size() - 1);
		assertEquals(file, shadowOf(playing).getDataSource());
		assertTrue(playing.isPlaying());
	}

	@Test
	public void azanSelectorClosesWithItsNotice() {
		AzanSelector selector = Robolectric.buildActivity(AzanSelector.class).setup().get();
		assertEquals("Available in the full version", ShadowToast.getTextOfLatestToast());
		assertTrue(selector.isFinishing());
		// The list is still built: the names' files are those of its download addresses.
		assertEquals(29, selector.getListAdapter().getCount());
		String status = text(selector.getListAdapter().getView(15, null, selector.getListView()), R.id.textView2);
		// Passing status as the message shows the actual text if the check fails.
		assertTrue(status, status.startsWith("Not downloaded - mp3\n") && status.endsWith("/TimeFG/Adhan Alaqsa.mp3"));
	}
}
