/*
 * Sends video buffers straight to the shared native encoder; setup and start do nothing and always
 * succeed.
 */
package com.sy.app.videochat.recorder;

public final class FFVideoEncoder extends ESVideoEncoder {
	
	FFAVEncoder ffEncoder = null;
	
	public FFVideoEncoder(){
		ffEncoder = FFAVEncoder.getInstance();
	}

	@Override
	public void putData(byte[] data, int length) {
		ffEncoder.putVideoData(data, length);
	}

	@Override
	public boolean setupCodec(ESVideoQuality quality) {
		return true;
	}

	@Override
	public synchronized void start(boolean bloop) {
	}

	@Override
	public synchronized void stop() {
        // This stops the shared singleton, so audio output ends here as well.
        ffEncoder.stop();
	}
}
