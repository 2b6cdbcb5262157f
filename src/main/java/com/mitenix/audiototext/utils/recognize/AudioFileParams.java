/*
 * Reads the format of an audio file's first track once, at construction, and keeps its channel
 * count, sample rate, MIME type, file name, a duration in whole seconds rounded up to a multiple
 * of 15, and an integer encoding code chosen from the MIME type. The values are copied out of
 * MediaFormat before the extractor is released, so later getters don't touch the file. The static
 * isAvailableFormat opens the file separately and answers whether the first track's MIME type is
 * in its own accepted list, without creating an instance.
 */
package com.mitenix.audiototext.utils.recognize;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.mitenix.audiototext.utils.supports.Debug;

public class AudioFileParams {

    private String filePath;
    private String fileName;
    private String mimeType;

    /**
     * Seconds, rounded up by the constructor; the setter stores any value as given.
     */
    private long duration;
    private long channelCount;
    private long sampleRate;
    /**
     * Code from the MIME switch in the constructor, or -1 for a type it does not list.
     */
    private int encoding;

    /**
     * Any exception from opening the file or reading a format key is not caught here and reaches
     * the caller, so no instance exists for an unreadable file.
     */
    public AudioFileParams(String filePath) throws Exception{
        this.filePath = filePath;

        MediaExtractor mediaExtractor = new MediaExtractor();

        mediaExtractor.setDataSource(this.filePath);
        MediaFormat mediaFormat = mediaExtractor.getTrackFormat(0);
        mediaExtractor.release();

        channelCount = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        sampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        mimeType = mediaFormat.getString(MediaFormat.KEY_MIME);

        // KEY_DURATION is in microseconds and a partial second counts as a whole one: 61,200,000
        // gives 61 with remainder 200,000, so 62, which getAroundTime then raises to 75.
        long durationUs = mediaFormat.getLong(MediaFormat.KEY_DURATION);
        long remainder = durationUs % 1000000;
        duration = durationUs / 1000000;
        if(remainder > 0){
            duration=duration+1;
        }

        duration = getAroundTime(duration);

        // Raw audio gets code 1, the value GoogleRecognition tests to decide on conversion; every
        // other case, including -1, counts as needing it.
        switch (mimeType){
            case(MediaFormat.MIMETYPE_AUDIO_FLAC): {
                encoding = 2;
                break;
            }
            case(MediaFormat.MIMETYPE_AUDIO_AMR_NB): {
                encoding = 4;
                break;
            }
            case(MediaFormat.MIMETYPE_AUDIO_AMR_WB): {
                encoding = 5;
                break;
            }
            case (MediaFormat.MIMETYPE_AUDIO_RAW): {
                encoding = 1;
                break;
            }
            case (MediaFormat.MIMETYPE_AUDIO_MPEG): {
                encoding = 8;
                break;
            }
            case ("audio/opus"): {
                encoding = 6;
                break;
            }
            case ("audio/g711-mlaw"): {
                encoding = 3;
                break;
            }
            default: encoding = -1;
        }

        // If the path has no slash, lastIndexOf gives -1 and the whole path becomes the name.
        fileName = filePath.substring(filePath.lastIndexOf("/")+1);

        Debug.Log("mimeType = " + mimeType + " encoding = "+encoding);

    }

    @Override
    public String toString() {
        return "AudioFileParams{" +
                "duration=" + duration +
                ", channelCount=" + channelCount +
                ", sampleRate=" + sampleRate +
                ", encoding=" + encoding +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", mimeType='" + mimeType + '\'' +
                '}';
    }

    /**
     * Rounds up to the next multiple of 15: 62 leaves 2, giving 62 + 15 - 2 = 75; 45 and 0 are
     * returned unchanged.
     */
    private long getAroundTime(long time){
        long t = time % 15;
        if(t!=0){
            return time + 15 - t;
        }else {
            return time;
        }
    }

    /**
     * The finally block releases the extractor on every path, and any exception, such as an
     * unreadable file, gives false rather than propagating.
     */
    public static boolean isAvailableFormat(String filePath){
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(filePath);
            MediaFormat mediaFormat = mediaExtractor.getTrackFormat(0);
            String mimeType = mediaFormat.getString(MediaFormat.KEY_MIME);
            switch (mimeType){
                default: return false;
                case (MediaFormat.MIMETYPE_AUDIO_RAW):
                case (MediaFormat.MIMETYPE_AUDIO_FLAC):
                case (MediaFormat.MIMETYPE_AUDIO_G711_MLAW):
                case (MediaFormat.MIMETYPE_AUDIO_AMR_NB):
                case (MediaFormat.MIMETYPE_AUDIO_AMR_WB):
                case ("audio/opus"): return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            mediaExtractor.release();
        }
    }

    public long getChannelCount() {
        return channelCount;
    }

    public long getDuration() {
        return duration;
    }

    public int getEncoding() {
        return encoding;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getSampleRate() {
        return sampleRate;
    }

    public void setChannelCount(long channelCount) {
        this.channelCount = channelCount;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEncoding(int encoding) {
        this.encoding = encoding;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setSampleRate(long sampleRate) {
        this.sampleRate = sampleRate;
    }
}
