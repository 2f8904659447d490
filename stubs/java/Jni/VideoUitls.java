/*
 * Runs the ffprobe command-line program on the file and parses what it prints; any failure, a
 * missing ffprobe included, gives 0 or false.
 */
package Jni;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Stand-in for EpMedia's video utilities: asks the ffprobe program.
 */
public class VideoUitls {

    /** duration in microseconds, 0 when the file can't be read */
    public static long getDuration(String path) {
        try {
            return (long) (Double.parseDouble(probe(path, "-show_entries", "format=duration")) * 1000000);
        } catch (Exception e) {
            return 0;
        }
    }

    /** whether the file has a sound stream (used by EpEditor.music) */
    public static boolean hasAudio(String path) {
        try {
            return !probe(path, "-select_streams", "a", "-show_entries", "stream=index").isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    private static String probe(String path, String... show) throws Exception {
        String[] cmd = new String[show.length + 6];
        cmd[0] = "ffprobe";
        cmd[1] = "-v";
        cmd[2] = "error";
        System.arraycopy(show, 0, cmd, 3, show.length);
        cmd[show.length + 3] = "-of";
        cmd[show.length + 4] = "csv=p=0";
        cmd[show.length + 5] = path;
        Process process = new ProcessBuilder(cmd).start();
        InputStream in = process.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        if (process.waitFor() != 0) {
            throw new IllegalStateException("ffprobe failed");
        }
        return out.toString("UTF-8").trim();
    }
}
