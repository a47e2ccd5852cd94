/*
 * JUnit tests that drive the whole game through Browser's page loader on a per-test copy of the
 * web folder. open copies the folder, rewrites chosen PARAM values in index.html and loads the
 * page; tone writes a pure-tone WAV so the visualizer sees one band. Most tests call run and frame
 * on the test thread with chosen timestamps rather than calling start. Because thread is still
 * null, run's loop exits right after loading, and the time between frames is exact.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

//The game as Browser and Main join it, on a copy of web/ with some PARAMs changed
class GameTest
{
	@TempDir
	Path page;

	//Opens the copied page, as Browser does, after init(); params are name, value pairs
	Main open(String... params) throws Exception
	{
		// skip(1) drops web itself; walk yields each folder before its contents, so folders are
		// copied before the files that go inside them.
		try (Stream<Path> files = Files.walk(Path.of("web")).skip(1))
		{
			for (Path file : (Iterable<Path>)files::iterator)
			{
				Path copy = page.resolve(Path.of("web").relativize(file).toString());
				// Skipping files that already exist lets open run twice in one test and keeps
				// cookie.txt for the second load.
				if (Files.notExists(copy))
					Files.copy(file, copy);
			}
		}
		String html = Files.readString(Path.of("web/index.html"));
		for (int i = 0; i < params.length; i += 2)
			html = html.replaceFirst("(name=\"" + params[i] + "\" value=\")[^\"]*", "$1" + params[i + 1]);
		Files.writeString(page.resolve("index.html"), html);
		return Browser.open(page.resolve("index.html").toFile());
	}

	//A second of one tone at 8000 Hz, DFT bin k of 1024 (band k*2*bands/1024), amplitude 0 to 1
	static void tone(Path file, int k, double amplitude) throws Exception
	{
		byte[] bytes = new byte[16000];
		for (int n = 0; n < 8000; n++)
		{
			// The wave makes k/1024 cycles per sample: k = 320 is 2500 Hz, and 320*2*4/1024 = 2.5
			// puts it in band 2 of 4.
			short sample = (short)(amplitude * 32767 * Math.sin(2 * Math.PI * k * n / 1024));
			bytes[2 * n] = (byte)sample;
			bytes[2 * n + 1] = (byte)(sample >> 8);
		}
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(bytes), new AudioFormat(8000, 16, 1, true, false), 8000),
			AudioFileFormat.Type.WAVE, file.toFile());
	}

	//Four bands and music of one tone in band 2 at level 208 (a 16th note); loaded, one pass run
	Main playBandTwo() throws Exception
	{
		Main main = open("NUMBEROFWHACKERS", "4", "Player", "tone.wav");
		// The tone is written before run, which is where the music clip is read.
		tone(page.resolve("tone.wav"), 320, 208 / 255.0);
		main.run();
		// 100 ms is 3 ticks, and this pass starts the play clock.
		main.frame(main.lastTime + 100);
		return main;
	}

	@Test
	void startBuildsTheSceneAndReadsTheCookiesHighScore() throws Exception
	{
		Main main = open("NUMBEROFWHACKERS", "5");
		Files.writeString(page.resolve("cookie.txt"), "42");
		main.start();
		// Loading runs on the applet's own thread, so the test waits up to 200 × 50 ms = 10 s.
		for (int wait = 0; !main.loaded && wait < 200; wait++)
			Thread.sleep(50);
		main.stop();
		assertTrue(main.loaded);
		assertEquals(5, main.scene.whackArray.length);
		assertTrue(main.scene.MainGroup.children.contains(main.scene.whackArray[4].Group));
		assertFalse(main.scene.theCamera.drops.contains(main.scene.loadingDrop));
		assertFalse(main.scene.theCamera.drops.contains(main.scene.whiteDrop));
		assertEquals(42, main.HighScore);
	}

	@Test
	void badParamShowsTheErrorScreenAndLoadsNothing() throws Exception
	{
		Main main = open("THRESHHOLD", "abc");
		main.run();
		assertTrue(main.ERRORS);
		assertTrue(main.ErrorMessage.contains("THRESHHOLD"));
		assertFalse(main.loaded);
		assertNull(main.scene.whackArray);
		assertEquals(1, main.scene.theCamera.drops.size());
		assertEquals(640, main.scene.loadingDrop.width);
		assertEquals(480, main.scene.loadingDrop.height);
		//The message is drawn in red below the heading, not under it
		boolean redBelowHeading = false;
		for (int y = 45; y < 100; y++)
			for (int x = 0; x < 640; x++)
				redBelowHeading |= main.scene.loadingBitMap.image.getRGB(x, y) == 0xFFFF0000;
		assertTrue(redBelowHeading);
	}

	@Test
	void aToneInABandShowsItsWhackerWhichShrinks() throws Exception
	{
		Main main = playBandTwo();
		for (int i = 0; i < 4; i++)
			assertEquals(i == 2, main.scene.whackArray[i].Group.visible);
		assertEquals(16, main.scene.whackArray[2].typeOfNote);
		assertEquals(45, main.scene.whackArray[2].timeToLive);
		// 500 ms is 15 ticks, each taking one from timeToLive, so 45 becomes 30 and the scale
		// follows at 30/45 + 0.02.
		main.frame(main.lastTime + 500);
		assertEquals(30, main.scene.whackArray[2].timeToLive);
		assertEquals(30 / 45f + 0.02f, main.scene.whackArray[2].Group.scale, 1e-4);
	}

	@Test
	void noteTiersAndDigitSlots() throws Exception
	{
		Main main = playBandTwo();
		Scene scene = main.scene;
		int[] levels = {110, 140, 170, 200, 240}, types = {1, 4, 8, 16, 32};
		for (int t = 0; t < levels.length; t++)
		{
			tone(page.resolve("tier.wav"), 320, levels[t] / 255.0);
			main.Player = main.wt.createAudioClip("tier.wav");
			main.Player.play(true);
			// A new visualizer on the new clip, with 4 bins for the 4 whackers.
			scene.vis = main.wt.createAudioVisualizer("audio", main.Player, 4, 0);
			// Resetting band 2 makes the next update pick its note type afresh from this level.
			scene.resetWhackerToDefaults(main, 2);
			scene.updateWhackers(main);
			assertEquals(types[t], scene.whackArray[2].typeOfNote, "level " + levels[t]);
		}

		//Digit d of the numbers strip is filled with red d*20
		scene.numbersBitmap = main.wt.createBlankBitmap(320, 33);
		for (int d = 0; d < 10; d++)
		{
			scene.numbersBitmap.setDrawColor(d * 20, 0, 0);
			scene.numbersBitmap.drawFillRect(d * 32, 0, 32, 33);
		}
		scene.numWhackersHit = 1234;
		scene.updateScore();
		main.HighScore = 56;
		scene.updateHighScore(main);
		// The elapsed time is 14300 ms, written as (60 - 45) s less 700 ms, and the clock slots
		// must read 45.
		scene.updateCountdown(main, 0, (60 - 45) * 1000 - 700);
		int[][] slotDigits = {{212, 2}, {244, 3}, {276, 4}, {458, 5}, {490, 6}, {52, 4}, {84, 5}};
		for (int[] slotDigit : slotDigits)
			assertEquals(slotDigit[1] * 20, scene.scoresBitmap.image.getRGB(slotDigit[0] + 16, 16) >> 16 & 0xff, "slot " + slotDigit[0]);
	}

	@Test
	void theCountdownEndsTheGameAndANewHighScoreOutlastsARestart() throws Exception
	{
		Main main = open("gameTimeInSeconds", "1");
		main.run();
		main.frame(main.lastTime + 100);
		main.scene.numWhackersHit = 3;
		// 1.5 s past the start outruns the 1 s game.
		main.frame(main.scene.startPlayTime + 1500);
		assertTrue(main.scene.gameOver);
		assertTrue(main.scene.gameOverDrop.visible);
		assertTrue(main.scene.newHighScoreDrop.visible);
		assertEquals("3", Files.readString(page.resolve("cookie.txt")));

		// The same folder is reused, so the kept cookie.txt gives the new load its high score.
		Main again = open();
		again.run();
		assertEquals(3, again.HighScore);
	}

	@Test
	void aPressOnAShownNoteScoresAndItFalls() throws Exception
	{
		Main main = playBandTwo();
		whackClass note = main.scene.whackArray[2];
		main.dispatchEvent(new MouseEvent(main, MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, 1, false));
		assertEquals(0, main.scene.numWhackersHit);

		// Maps a world point to a view point by inverting WTCamera.pick for a 640 by 480 view: 5.2
		// is 0.4 × 13, the half-width seen 13 units away.
		int x = Math.round(320 + note.defaultGroupX / 5.2f * 320), y = Math.round(240 - note.defaultGroupY / 5.2f * 320);
		main.dispatchEvent(new MouseEvent(main, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
		assertEquals(1, main.scene.numWhackersHit);
		assertTrue(note.ANIMATING);
		// Half a second in, the note has dropped but kept its x.
		main.frame(main.lastTime + 500);
		assertTrue(note.currentY < note.defaultGroupY);
		assertEquals(note.defaultGroupX, note.Group.x);
		main.frame(main.lastTime + 500);
		assertFalse(note.ANIMATING);
		assertFalse(note.Group.visible);
	}

	static void press(Main main, int keyCode)
	{
		main.dispatchEvent(new KeyEvent(main, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
	}

	@Test
	void keysHelpPauseFullscreenAndNewGame() throws Exception
	{
		Main main = playBandTwo();
		Scene scene = main.scene;
		press(main, KeyEvent.VK_H);
		assertTrue(scene.helpMenuOn);
		assertTrue(scene.helpDrop.visible);
		press(main, KeyEvent.VK_H);
		assertFalse(scene.helpDrop.visible);

		press(main, KeyEvent.VK_P);
		long started = scene.startPlayTime;
		main.frame(main.lastTime + 1000);
		assertTrue(scene.PAUSED);
		// A paused second moves the start a second later.
		assertEquals(started + 1000, scene.startPlayTime);
		press(main, KeyEvent.VK_P);
		assertFalse(scene.PAUSED);

		press(main, KeyEvent.VK_F);
		assertEquals(1280, main.wtWidth);
		// The help drop is recentred at 1280/2 - 128, which fits a 256-wide help bitmap.
		assertEquals(640 - 128, scene.helpDrop.x);
		press(main, KeyEvent.VK_F);
		assertEquals(640, main.wtWidth);

		scene.numWhackersHit = 5;
		scene.gameOver = true;
		press(main, KeyEvent.VK_N);
		assertEquals(0, scene.numWhackersHit);
		assertFalse(scene.gameOver);
		assertEquals(0, scene.startPlayTime);
	}
}
