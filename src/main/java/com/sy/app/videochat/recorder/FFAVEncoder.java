/*
 * Wraps the "mrecplayer" native library as a single process-wide encoder: start opens the output
 * with the given stream settings, and video and audio buffers are pushed in until stop. Every Java
 * encoder that calls getInstance shares this one native session.
 */
package com.sy.app.videochat.recorder;

public class FFAVEncoder {
	static {
		System.loadLibrary("mrecplayer");
	}
	
	public int getState(){
		return native_getLiveState();
	}
	
	
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile FFAVEncoder s_avEncoder = null;
	
	public static FFAVEncoder getInstance() {
        if (s_avEncoder == null) {
            synchronized (FFAVEncoder.class) {
                if (s_avEncoder == null) {
                    s_avEncoder = new FFAVEncoder();                   
                }
            }
        }
        return s_avEncoder;
    }
	
	private FFAVEncoder(){
		
	}
	
	
	public boolean start(String jszRtmpAddr, int demuxType, int videoWidth, int videoHeight, int nP2MAKFpsValue, int demuxVideoBitRateValue, int demuxAudioBitRateValue){
		// Reorders the arguments into the native order and inserts a fixed 44100 sample rate; a
		// nonzero native result counts as success.
		return (native_start(jszRtmpAddr,demuxVideoBitRateValue, 44100, demuxType, demuxAudioBitRateValue,  videoWidth, videoHeight, nP2MAKFpsValue) !=0);
	}
	
	public void stop(){
        native_stop();
	}

	public boolean putVideoData(byte[] pData, int nDataLen){
		return (native_setVideo(pData, nDataLen)!= 0);
	}

	public boolean putAudioData(byte[] pData, int nDataLen){
		return (native_setAudio(pData, nDataLen)!=0);
	}

    private native void native_stop();
    private native int native_setVideo(byte[] pData, int nDataLen);
    private native int native_setAudio(byte[] pData, int nDataLen);
    private native int native_start(String jszRtmpAddr, int demuxVideoBitRateValue, int demuxSampleRateValue, int demuxType, int demuxAudioBitRateValue, int videoWidth, int videoHeight, int nP2MAKFpsValue);
    private native int native_getLiveState();
}
