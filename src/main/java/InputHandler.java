/*
 * Turns AWT key and mouse presses into changes on Main's Scene while holding main's monitor, the
 * lock Main.frame also takes, so input never lands mid-frame. Keys toggle flags or restart the
 * game. A press asks the camera which named object lies under the point; for a live whacker that
 * is not yet falling, it starts the fall, scores it and may play a pitched hit sound.
 */
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import wildtangent.webdriver.WTContainer;

//Keys and mouse: F full screen, H help, P pause, N new game; a press whacks the note under it
public class InputHandler extends MouseAdapter implements KeyListener
{
	Main main;

	InputHandler(Main main)
	{
		this.main = main;
	}

	public void keyPressed(KeyEvent e)
	{
		synchronized (main)
		{
			KeyDown(e.getKeyCode());
		}
	}

	public void keyReleased(KeyEvent e)
	{
	}

	public void keyTyped(KeyEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
		synchronized (main)
		{
			MouseDown(e.getX(), e.getY());
		}
	}

	public void KeyDown(int keyCode)
	{
		Scene scene = main.scene;
		switch (keyCode)
		{
			case KeyEvent.VK_F:
				main.wt.fullscreen = !main.wt.fullscreen;
				main.onResize();
				break;
			case KeyEvent.VK_H:
				scene.helpMenuOn = !scene.helpMenuOn;
				scene.helpDrop.setVisible(scene.helpMenuOn);
				break;
			case KeyEvent.VK_P:
				scene.PAUSED = !scene.PAUSED;
				break;
			case KeyEvent.VK_N:
				scene.initializeToDefaults(main);
				scene.updateHighScore(main);
				break;
		}
	}

	public void MouseDown(int x, int y)
	{
		Scene scene = main.scene;
		if (scene.PAUSED || scene.helpMenuOn || scene.gameOver)
		{
			return;
		}
		WTContainer picked = scene.theCamera.pick(x, y);
		if (picked == null)
		{
			return;
		}
		// The picked container's name is read as its whackArray index.
		int i = Integer.parseInt(picked.getName());
		whackClass whacker = scene.whackArray[i];
		// A press on a note that is already falling, or whose life has run out, scores nothing.
		if (whacker.timeToLive > 0 && !whacker.ANIMATING)
		{
			whacker.ANIMATING = true;
			whacker.currentFrame = 0;
			whacker.currentX = whacker.defaultGroupX;
			whacker.currentZ = whacker.defaultGroupZ;
			scene.numWhackersHit++;
			scene.updateScore();
			if (main.ADPCMAUDIO)
			{
				if (main.changeFrequency)
				{
					//Higher band, higher pitch: up to an octave above the sound's own
					scene.whackFrequency = scene.whackSoundFrequency + scene.whackSoundFrequency*i/main.NUMBEROFWHACKERS;
					scene.whackSound.setFrequency(scene.whackFrequency);
				}
				scene.whackSound.play(false);
			}
		}
	}
}
