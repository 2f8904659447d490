package VideoHandle;

/**
 * Stand-in for EpMedia's editor listener: called on the editor's background thread.
 */
public interface OnEditorListener {

    void onSuccess();

    void onFailure();

    /** 0..1, from ffmpeg's time= output against the duration */
    void onProgress(float progress);
}
