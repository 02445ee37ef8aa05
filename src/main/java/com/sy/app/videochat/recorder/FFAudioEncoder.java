/*
 * Sends audio buffers straight to the shared native encoder; setup and start do nothing and always
 * succeed.
 */
package com.sy.app.videochat.recorder;

public final class FFAudioEncoder extends ESAudioEncoder {
	
	FFAVEncoder ffEncoder = null;
	
	public FFAudioEncoder(){
		ffEncoder = FFAVEncoder.getInstance();
	}

	@Override
	public void putData(byte[] data, int length) {
		
		ffEncoder.putAudioData(data, length);
	}

	@Override
	public boolean setupCodec(ESAudioQuality quality) {
		return true;	
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
        // The native encoder is a singleton, so this stop also ends video output.
        ffEncoder.stop();	
    }

}
