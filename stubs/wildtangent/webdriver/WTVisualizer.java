// Stand-in for the 3D engine's audio visualizer: the levels of a clip's frequency bands, from a DFT.
package wildtangent.webdriver;

public class WTVisualizer
{
	static final int WINDOW = 1024;
	static final double[] COS = new double[WINDOW], SIN = new double[WINDOW];
	static
	{
		for (int n = 0; n < WINDOW; n++)
		{
			COS[n] = Math.cos(2 * Math.PI * n / WINDOW);
			SIN[n] = Math.sin(2 * Math.PI * n / WINDOW);
		}
	}
	WTAudioClip source;
	int bins;
	float[] window = new float[WINDOW];

	WTVisualizer(WTAudioClip source, int bins)
	{
		this.source = source;
		this.bins = bins;
	}

	/** Takes the source's sound where it is playing now. */
	public void updateData(int a, int b, String c)
	{
		window = source.samplesNow(WINDOW);
	}

	/**
	 * count levels from band first, 0 to 255, comma separated. The bands split 0 Hz to half the
	 * sample rate evenly; a band's level is 255 times the largest amplitude the DFT finds in it.
	 */
	public String getBinDataAsString(int first, int count)
	{
		float[] level = new float[bins];
		for (int k = 0; k < WINDOW / 2; k++)
		{
			double re = 0, im = 0;
			for (int n = 0; n < WINDOW; n++)
			{
				re += window[n] * COS[k * n % WINDOW];
				im -= window[n] * SIN[k * n % WINDOW];
			}
			int band = k * 2 * bins / WINDOW;
			level[band] = Math.max(level[band], (float)Math.min(255, 255 * 2 * Math.hypot(re, im) / WINDOW));
		}
		StringBuilder text = new StringBuilder();
		for (int i = first; i < first + count; i++)
			text.append(i > first ? "," : "").append(Math.round(level[i]));
		return text.toString();
	}
}
