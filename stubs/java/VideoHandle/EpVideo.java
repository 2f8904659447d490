package VideoHandle;

/**
 * Stand-in for EpMedia's video description: the source file and the edits (a time span, a
 * rectangle) that EpEditor.exec hands to ffmpeg.
 */
public class EpVideo {

    final String path;
    float clipStart;
    float clipDuration = -1;
    String cropFilter;

    public EpVideo(String path) {
        this.path = path;
    }

    /** start and duration in seconds */
    public EpVideo clip(float start, float duration) {
        clipStart = start;
        clipDuration = duration;
        return this;
    }

    /** keeps the width x height rectangle whose top left corner is (x, y); H.264 takes even sizes only */
    public EpVideo crop(float width, float height, float x, float y) {
        cropFilter = "crop=" + ((int) width & ~1) + ":" + ((int) height & ~1) + ":" + (int) x + ":" + (int) y;
        return this;
    }
}
