// Stand-in for the Dotmetrics SDK's media settings, which the registry does not serve: it keeps
// the values it is made with.
package dotmetrics.analytics;

public class DotmetricsMediaSettings {

    public enum MediaType { VIDEO_ON_DEMAND }

    private final String title;
    private final long durationMsec;
    private final String category;
    private final String playerID;
    private final String assetName;
    private final MediaType type;
    private final String extra;

    public DotmetricsMediaSettings(String title, long durationMsec, String category, String playerID,
                                   String assetName, MediaType type, String extra) {
        this.title = title;
        this.durationMsec = durationMsec;
        this.category = category;
        this.playerID = playerID;
        this.assetName = assetName;
        this.type = type;
        this.extra = extra;
    }

    public String getPlayerID() {
        return playerID;
    }

    @Override
    public String toString() {
        return String.format("title %s, duration %d ms, category %s, player %s, asset %s, %s, %s",
                title, durationMsec, category, playerID, assetName, type, extra);
    }
}
