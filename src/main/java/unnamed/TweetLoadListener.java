/*
 * Loader listener that relayouts its tweet item when the image loader's state is 2.
 */
package unnamed;

final class TweetLoadListener implements Widget
{
    private final TweetItem owner;
    
    TweetLoadListener(TweetItem owner)
    {
        this.owner = owner;
    }

    public void setTag(Object target)
    {
        if (((PlaceholderedRemoteImage)target).getState() == 2)
            TweetItem.refresh(owner);
    }
}
