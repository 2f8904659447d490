/*
 * Assembles an ffmpeg argument list for the request and runs it as a child process on a new
 * thread, with stderr merged into the stream that is read.
 */
package VideoHandle;

import Jni.VideoUitls;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for EpMedia's editor: runs the ffmpeg program on a background thread; onProgress from
 * its time= output against the duration, onSuccess only when it exits 0, onFailure otherwise.
 */
public class EpEditor {

    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    public static class OutputOption {
        final String outPath;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    public static void exec(final EpVideo video, final OutputOption output, final OnEditorListener listener) {
        new Thread(() -> {
            List<String> args = new ArrayList<>();
            if (video.clipDuration >= 0) {
                args.addAll(Arrays.asList("-ss", String.valueOf(video.clipStart), "-t", String.valueOf(video.clipDuration)));
            }
            args.addAll(Arrays.asList("-i", video.path));
            if (video.cropFilter != null) {
                args.addAll(Arrays.asList("-vf", video.cropFilter));
            }
            args.add(output.outPath);
            long duration = video.clipDuration >= 0 ? (long) (video.clipDuration * 1000000L) : VideoUitls.getDuration(video.path);
            run(args, duration, listener);
        }).start();
    }

    /** the video's sound and the music mixed at the two volumes; the music alone when the video has none */
    public static void music(final String videoin, final String audioin, final String output,
                             final float videoVolume, final float audioVolume, final OnEditorListener listener) {
        new Thread(() -> {
            String filter = VideoUitls.hasAudio(videoin)
                    ? "[0:a]volume=" + videoVolume + "[a0];[1:a]volume=" + audioVolume
                    + "[a1];[a0][a1]amix=inputs=2:duration=first:normalize=0[a]"
                    : "[1:a]volume=" + audioVolume + "[a]";
            run(new ArrayList<>(Arrays.asList("-i", videoin, "-i", audioin, "-filter_complex", filter,
                    "-map", "0:v", "-map", "[a]", "-c:v", "copy", "-c:a", "aac", "-shortest", output)),
                    VideoUitls.getDuration(videoin), listener);
        }).start();
    }

    /** runs ffmpeg with the given arguments (separated by spaces); duration in microseconds */
    public static void execCmd(final String cmd, final long duration, final OnEditorListener listener) {
        new Thread(() -> run(new ArrayList<>(Arrays.asList(cmd.trim().split("\\s+"))), duration, listener)).start();
    }

    private static void run(List<String> args, long durationUs, OnEditorListener listener) {
        args.add(0, "ffmpeg");
        args.add(1, "-nostdin");
        args.add(2, "-y");
        int exit;
        try {
            Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
            InputStream in = process.getInputStream();
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = in.read()) != -1) {
                // Lines are split on carriage return as well as newline, because ffmpeg rewrites
                // its status line in place with carriage returns.
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                Matcher m = TIME.matcher(line);
                if (m.find() && durationUs > 0) {
                    // Example: time=00:01:30.50 gives 90.5 s, or 90,500,000 µs; against a duration
                    // of 181,000,000 µs that is 0.5. No progress is sent when the duration is 0.
                    double us = (Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                            + Double.parseDouble(m.group(3))) * 1000000;
                    listener.onProgress((float) Math.min(1, us / durationUs));
                }
                line.setLength(0);
            }
            exit = process.waitFor();
        } catch (Exception e) {
            exit = -1;
        }
        if (exit == 0) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }
}
