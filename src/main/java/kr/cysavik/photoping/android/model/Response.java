/*
 * Gives read-only access to the answer of one REST call: every field is private, each has a getter
 * and none has a setter. Pairs such as item/items, like/likes, social/socials and
 * idolGroup/idolGroups let one envelope carry either a single object or a list of the same model.
 * Object and list fields read null when left out, so a caller null-checks the getter that matches
 * the call it made.
 */
package kr.cysavik.photoping.android.model;

import java.util.List;

/**
 * The envelope every REST call returns. Each call fills only the fields of what it answers and
 * leaves the rest null; list calls that page set nextRequestKey to the key of the next page. The
 * *Ver fields of the update check give the version of the list sent with them.
 */
public class Response {

    private Account account;
    private User user;
    private UserDetail userDetail;
    private List<User> users;
    /**
     * recommendUsers is a separate list of the same type as users, so one reply can carry both
     * without mixing them.
     */
    private List<User> recommendUsers;
    private List<Follow> follows;
    private Item item;
    private List<Item> items;
    private List<ItemRank> itemRanks;
    private Like like;
    private List<Like> likes;
    private List<Comment> comments;
    private List<Feed> feeds;
    private Social social;
    private List<Social> socials;
    /**
     * Talks are parsed as Chat and keep their writer and like fields, while chats on the next line
     * are parsed as ChatAndMessage and keep only the base fields, even for entries that carry
     * more.
     */
    private List<Chat> talks;
    private List<ChatAndMessage> chats;
    private List<MessageList> messageLists;
    private IdolGroup idolGroup;
    private List<IdolGroup> idolGroups;
    /**
     * Each version is a plain String beside its list; this class neither parses nor compares it.
     */
    private String idolGroupVer;
    private List<IdolMember> idolMembers;
    private String idolMemberVer;
    private List<IdolGroupRank> idolGroupRanks;
    private String idolGroupRankVer;
    private List<ItemHot> itemHots;
    private String itemHotVer;
    private List<SearchInfo> searchInfos;
    private String searchInfoVer;
    private List<UpdateInfo> updateInfos;
    /**
     * Primitive longs read 0 when the server leaves them out, not null, so a missing id and an id
     * of 0 look the same.
     */
    private long recentVoteGroupId;
    private long recentAnnyongItemId;
    private List<MemberFavoriteCount> memberFavoriteCounts;
    private List<Tag> tags;
    private List<Nameplate> nameplates;
    private List<Link> links;
    private List<Venue> venues;
    private List<Product> products;
    private List<Megaphone> megaphones;
    /**
     * Null unless the server sends a maintenance notice in this reply.
     */
    private ServerMessage maintenance;
    /**
     * An opaque String to send back as is to get the next page; this class does not read it.
     */
    private String nextRequestKey;
    private List<Notice> notices;
    /**
     * Integer rather than int, so an absent flag reads null and can be told apart from 0; unboxing
     * it without a null check throws NullPointerException.
     */
    private Integer alarmFlag;

    public Account getAccount() {
        return account;
    }

    public User getUser() {
        return user;
    }

    public UserDetail getUserDetail() {
        return userDetail;
    }

    public List<User> getUsers() {
        return users;
    }

    public List<User> getRecommendUsers() {
        return recommendUsers;
    }

    public List<Follow> getFollows() {
        return follows;
    }

    public Item getItem() {
        return item;
    }

    public List<Item> getItems() {
        return items;
    }

    public List<ItemRank> getItemRanks() {
        return itemRanks;
    }

    public Like getLike() {
        return like;
    }

    public List<Like> getLikes() {
        return likes;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public List<Feed> getFeeds() {
        return feeds;
    }

    public Social getSocial() {
        return social;
    }

    public List<Social> getSocials() {
        return socials;
    }

    public List<Chat> getTalks() {
        return talks;
    }

    public List<ChatAndMessage> getChats() {
        return chats;
    }

    public List<MessageList> getMessageLists() {
        return messageLists;
    }

    public IdolGroup getIdolGroup() {
        return idolGroup;
    }

    public List<IdolGroup> getIdolGroups() {
        return idolGroups;
    }

    public String getIdolGroupVer() {
        return idolGroupVer;
    }

    public List<IdolMember> getIdolMembers() {
        return idolMembers;
    }

    public String getIdolMemberVer() {
        return idolMemberVer;
    }

    public List<IdolGroupRank> getIdolGroupRanks() {
        return idolGroupRanks;
    }

    public String getIdolGroupRankVer() {
        return idolGroupRankVer;
    }

    public List<ItemHot> getItemHots() {
        return itemHots;
    }

    public String getItemHotVer() {
        return itemHotVer;
    }

    public List<SearchInfo> getSearchInfos() {
        return searchInfos;
    }

    public String getSearchInfoVer() {
        return searchInfoVer;
    }

    public List<UpdateInfo> getUpdateInfos() {
        return updateInfos;
    }

    public long getRecentVoteGroupId() {
        return recentVoteGroupId;
    }

    public long getRecentAnnyongItemId() {
        return recentAnnyongItemId;
    }

    public List<MemberFavoriteCount> getMemberFavoriteCounts() {
        return memberFavoriteCounts;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public List<Nameplate> getNameplates() {
        return nameplates;
    }

    public List<Link> getLinks() {
        return links;
    }

    public List<Venue> getVenues() {
        return venues;
    }

    public List<Product> getProducts() {
        return products;
    }

    public List<Megaphone> getMegaphones() {
        return megaphones;
    }

    public ServerMessage getMaintenance() {
        return maintenance;
    }

    public String getNextRequestKey() {
        return nextRequestKey;
    }

    public List<Notice> getNotices() {
        return notices;
    }

    public Integer getAlarmFlag() {
        return alarmFlag;
    }
}
