/*
 * Dimmed popup menu of icon buttons for an account or a status, whichever the constructor
 * supplied. ensureDelegate picks the items and their result codes from the current user id and the
 * flags, buildContent stacks them centered on screen, and onResult maps the chosen code to an
 * action: a MainController navigation, a reply hand-off, opening a tag link, or a follow, delete
 * or retweet task run under a loading overlay. The tasks read back through getListener and
 * getAccount. The menu removes itself after every result.
 */
package unnamed;

import mobi.opentech.twitter.Midlet;
import mobi.opentech.twitter.TwitterAuth;

public final class StatusMenu extends BuildableScreen implements Widget, Toggleable, ResultListener {
    private AlertButton[] menuItems;
    /**
     * Screen refreshed after delete or retweet and given replies; set only by the status
     * constructors.
     */
    private ScreenBase listener;
    private Command2 command;
    private User2 account;
    private Status2 tweetSource;
    private Widget callback;
    /**
     * When true, profile and either delete or reply and retweet items come before the tags; when
     * false, another user's status shows tags only and the user's own status shows delete plus
     * tags.
     */
    private boolean showFollowItems;

    public final int getDimColor() {
        return -446996892;
    }

    public final boolean paintsRootBelow() {
        return true;
    }

    public final boolean isDimmed() {
        return true;
    }

    public StatusMenu(User2 account, Widget callback) {
        this.command = CommandFactory.createBackCommand(this);
        this.account = account;
        this.callback = callback;
        this.setFilter(Filter.ofCommands(this.command, null));
    }

    /**
     * The byte argument is ignored; the menu shows follow items and has no callback.
     */
    public StatusMenu(Status2 status, ScreenBase listener, byte flag) {
        this(status, listener);
    }

    private StatusMenu(Status2 status, ScreenBase listener) {
        this(status, listener, true, null);
    }

    public StatusMenu(Status2 status, ScreenBase listener, boolean showFollowItems, Widget callback) {
        this.listener = listener;
        this.showFollowItems = showFollowItems;
        this.command = CommandFactory.createBackCommand(this);
        this.tweetSource = status;
        this.callback = callback;
        this.setFilter(Filter.ofCommands(this.command, null));
    }

    protected final void ensureDelegate() {
        if (this.account != null) {
            // Own account: profile (99) and search (91). Another account: profile (90) and follow
            // (94) or unfollow (95), chosen by its current following state.
            if (this.account.getId() == TwitterAuth.userId) {
                this.menuItems = new AlertButton[2];
                this.menuItems[0] = DialogFactory.createIconButton((short)40, LocalizedStrings.getString((short)16), this);
                this.menuItems[0].setCode(99);
                this.menuItems[1] = DialogFactory.createIconButton((short)41, LocalizedStrings.getString((short)17), this);
                this.menuItems[1].setCode(91);
            } else {
                this.menuItems = new AlertButton[2];
                this.menuItems[0] = DialogFactory.createIconButton((short)40, LocalizedStrings.getString((short)16), this);
                this.menuItems[0].setCode(90);
                if (this.account.isFollowing()) {
                    this.menuItems[1] = DialogFactory.createIconButton((short)43, LocalizedStrings.getString((short)34), this);
                    this.menuItems[1].setCode(95);
                } else {
                    this.menuItems[1] = DialogFactory.createIconButton((short)44, LocalizedStrings.getString((short)35), this);
                    this.menuItems[1].setCode(94);
                }
            }
        } else if (this.tweetSource != null) {
            // Fixed items fill the first offset slots and tags the rest: another user's status
            // with two tags and showFollowItems gives 5 items, tags at indices 3 and 4 with codes
            // 200 and 201.
            int tagCount = this.tweetSource.getTags().length;
            int offset = 0;
            if (this.tweetSource.getUser().getId() == TwitterAuth.userId) {
                if (this.showFollowItems) {
                    this.menuItems = new AlertButton[tagCount + 2];
                    offset = 2;
                    this.menuItems[0] = DialogFactory.createIconButton((short)40, LocalizedStrings.getString((short)16), this);
                    this.menuItems[0].setCode(99);
                    this.menuItems[1] = DialogFactory.createIconButton((short)48, LocalizedStrings.getString((short)39), this);
                    this.menuItems[1].setCode(100);
                } else {
                    this.menuItems = new AlertButton[tagCount + 1];
                    offset = 1;
                    this.menuItems[0] = DialogFactory.createIconButton((short)48, LocalizedStrings.getString((short)39), this);
                    this.menuItems[0].setCode(100);
                }
            } else if (this.showFollowItems) {
                this.menuItems = new AlertButton[tagCount + 3];
                offset = 3;
                this.menuItems[0] = DialogFactory.createIconButton((short)40, LocalizedStrings.getString((short)16), this);
                this.menuItems[0].setCode(90);
                this.menuItems[1] = DialogFactory.createIconButton((short)49, LocalizedStrings.getString((short)40), this);
                this.menuItems[1].setCode(92);
                this.menuItems[2] = DialogFactory.createIconButton((short)50, LocalizedStrings.getString((short)41), this);
                this.menuItems[2].setCode(93);
            } else {
                this.menuItems = new AlertButton[tagCount];
            }

            // Tag entries use codes starting at 200
            for(int i = 0; i < tagCount; ++i) {
                this.menuItems[i + offset] = DialogFactory.createIconButton((short)45, this.tweetSource.getTags()[i], this);
                this.menuItems[i + offset].setCode(i + 200);
            }
        }

        // The menu adds itself as a layer here and removes that layer in releaseContent.
        ScreenManager.getInstance().addLayer((Widget)this);
    }

    protected final void releaseContent(boolean freeResources) {
        this.menuItems = null;
        // menuItems are always dropped, but the constructor inputs only when resources are freed,
        // so a rebuild after false still has them.
        if (freeResources) {
            this.listener = null;
            this.command = null;
            this.account = null;
            this.tweetSource = null;
        }

        ScreenManager.getInstance().removeLayer((Widget)this);
    }

    public final void buildContent() {
        int spacing = Metrics.padding << 1;
        Rect bounds = new Rect(0, 0, ScreenManager.getInstance().getWidth(), ScreenManager.getInstance().getHeight());
        int totalHeight = 0;

        for(int i = 0; i < this.menuItems.length; ++i) {
            // Items are centered horizontally and their heights plus spacing summed: three
            // 40-pixel items with spacing 8 total 144, so on a 320-pixel screen the first starts
            // at (320-144)>>1 = 88.
            this.menuItems[i].setX(bounds.getX() + (bounds.getWidth() >> 1) - (this.menuItems[i].getWidth() >> 1));
            totalHeight = totalHeight + this.menuItems[i].getHeight() + spacing;
        }

        int y = bounds.getY() + (bounds.getHeight() - totalHeight >> 1);

        for(int i = 0; i < this.menuItems.length; ++i) {
            this.menuItems[i].setY(y);
            y += this.menuItems[i].getHeight() + spacing;
        }

        for(int i = 0; i < this.menuItems.length; ++i) {
            this.menuItems[i].prepare();
            this.addDrawable(this.menuItems[i]);
        }

        this.addChildrenInColumn(this.menuItems);
        this.addChild(this.menuItems[0]);
    }

    public final void onClosed() {
        for(int i = 0; i < this.menuItems.length; ++i) {
            this.menuItems[i].setActive(true);
            this.menuItems[i] = null;
        }

        this.menuItems = null;
    }

    public final void dispatch(Command2 command, byte flags) {
        if (command == this.command) {
            ScreenManager.getInstance().removeScreen(this);
        }

    }

    public final void onResult(Object result) {
        AlertButton button = (AlertButton)result;
        // Codes 94 and 95 use account; 100, 93, 92 and tag codes use tweetSource; 90 takes the
        // account id when set, otherwise the status author's id.
        if (button.getCode() == 94) {
            this.runAccountAction(this.account, 94, this.callback);
        } else if (button.getCode() == 95) {
            this.runAccountAction(this.account, 95, this.callback);
        } else if (button.getCode() == 100) {
            FetchTask task = new FetchTask(this, this.tweetSource, this.callback);
            // Localized string 10 labels the overlay keyed by this menu, which the task's onFinish
            // removes.
            ScreenManager.getInstance().getContentModel().setLabel(LocalizedStrings.getString((short)10));
            ScreenManager.getInstance().addOverlay((Object)this);
            AppMidlet.taskPool.submit(task);
        } else if (button.getCode() == 93) {
            RefreshTask task = new RefreshTask(this, this.tweetSource);
            ScreenManager.getInstance().getContentModel().setLabel(LocalizedStrings.getString((short)10));
            ScreenManager.getInstance().addOverlay((Object)this);
            AppMidlet.taskPool.submit(task);
        } else if (button.getCode() == 90) {
            MainController.getInstance().showProfile(this.account != null ? this.account.getId() : this.tweetSource.getUser().getId());
        } else if (button.getCode() == 99) {
            MainController.getInstance().showOwnProfile();
        } else if (button.getCode() == 91) {
            MainController.getInstance().showSearch();
        } else if (button.getCode() == 92) {
            // The reply hand-off happens only when listener is a ComposeScreen; otherwise the item
            // just closes the menu.
            if (this.listener instanceof ComposeScreen) {
                ((ComposeScreen)this.listener).setReplyTo(this.tweetSource);
            }
        } else if (button.getCode() >= 200 && button.getCode() < 300) {
            // The code minus 200 indexes back into the tags, matching the codes set in
            // ensureDelegate.
            Midlet.openLink(this.tweetSource.getTags()[button.getCode() - 200]);
        }

        ScreenManager.getInstance().removeScreen(this);
    }

    private void runAccountAction(User2 user, int action, Widget resultCallback) {
        FollowTask task = new FollowTask(this, user, action, resultCallback);
        ScreenManager.getInstance().getContentModel().setLabel(LocalizedStrings.getString((short)10));
        ScreenManager.getInstance().addOverlay((Object)this);
        AppMidlet.taskPool.submit(task);
    }

    /**
     * Static accessors through which the task classes read this menu's private fields.
     */
    static ScreenBase getListener(StatusMenu menu) {
        return menu.listener;
    }

    static User2 getAccount(StatusMenu menu) {
        return menu.account;
    }
}
