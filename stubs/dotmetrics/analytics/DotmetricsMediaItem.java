// Stand-in for the Dotmetrics SDK's media item, which the registry does not serve: it keeps its
// settings and writes each media call with its values to the Android log.
package dotmetrics.analytics;

public class DotmetricsMediaItem {

    private final DotmetricsMediaSettings settings;

    private DotmetricsMediaItem(DotmetricsMediaSettings settings) {
        this.settings = settings;
    }

    public static DotmetricsMediaItem createItem(DotmetricsMediaSettings settings) {
        Dotmetrics.log("createItem " + settings);
        return new DotmetricsMediaItem(settings);
    }

    public DotmetricsMediaSettings getSettings() {
        return settings;
    }

    public void mediaPlay(long elapsedMsec) {
        Dotmetrics.log("mediaPlay " + settings.getPlayerID() + " " + elapsedMsec);
    }

    public void mediaStop(long elapsedMsec) {
        Dotmetrics.log("mediaStop " + settings.getPlayerID() + " " + elapsedMsec);
    }

    public void close() {
        Dotmetrics.log("close " + settings.getPlayerID());
    }
}
