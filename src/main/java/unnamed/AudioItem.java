package unnamed;

/** One audio file of the device's media list; duration is formatted as "m:ss". */
public class AudioItem {
    public String id;
    public String displayName;
    public String path;
    public String album;
    public String albumId;
    public String artist;
    public String artistId;
    /**
     * Already formatted text shown as is, e.g. "1:15" for 75000 ms.
     */
    public String duration;
}
