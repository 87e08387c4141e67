package audio.resource;

/**
 * What a player plays: a raw resource (its id as the resource type, 0 for none) or a URL.
 */
public class AudioResource {

    /**
     * Raw resource id; 0 means none.
     */
    private int resourceType;
    /**
     * When it is non-null, players use it instead of the resource id.
     */
    private String url;

    public int getResourceType() {
        return resourceType;
    }

    public String getUrl() {
        return url;
    }
}
