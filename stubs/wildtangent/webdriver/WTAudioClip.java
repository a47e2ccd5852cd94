// Stand-in for the 3D engine's sound: reads a WAV file; with no sound device, a playing clip keeps
// its place by the clock and its frequency.
package wildtangent.webdriver;

import java.io.IOException;
import java.net.URL;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public class WTAudioClip extends WTObject
{
	/** The first channel's samples, -1 to 1. */
	float[] samples;
	public int frequency, volume;
	public boolean looping;
	long playStart = -1;

	WTAudioClip(URL file)
	{
		try
		{
			AudioInputStream in = AudioSystem.getAudioInputStream(file);
			AudioFormat read = in.getFormat();
			AudioFormat format = new AudioFormat(read.getSampleRate(), 16, read.getChannels(), true, true);
			byte[] bytes = AudioSystem.getAudioInputStream(format, in).readAllBytes();
			samples = new float[bytes.length / format.getFrameSize()];
			for (int i = 0; i < samples.length; i++)
			{
				int at = i * format.getFrameSize();
				samples[i] = (short)((bytes[at] << 8) | (bytes[at + 1] & 0xff)) / 32768f;
			}
			frequency = (int)read.getSampleRate();
		}
		catch (IOException | UnsupportedAudioFileException ex)
		{
			throw new IllegalArgumentException(file + ": " + ex, ex);
		}
	}

	public int getFrequency()
	{
		return frequency;
	}

	public void setFrequency(int frequency)
	{
		this.frequency = frequency;
	}

	public void setVolume(int volume)
	{
		this.volume = volume;
	}

	public void play(boolean looping)
	{
		// Only the start time and loop flag are recorded and no sound is heard, whereas the
		// engine's clip plays it.
		this.looping = looping;
		playStart = System.currentTimeMillis();
	}

	/** count samples from where the clip is playing now; silence where it is not. */
	float[] samplesNow(int count)
	{
		float[] window = new float[count];
		if (playStart < 0 || samples.length == 0)
			return window;
		long at = (System.currentTimeMillis() - playStart) * frequency / 1000;
		for (int i = 0; i < count; i++, at++)
			if (looping || at < samples.length)
				window[i] = samples[(int)(at % samples.length)];
		return window;
	}
}
