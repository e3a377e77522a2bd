/*
 * Its own CREATOR makes unparcelling return an IdolMember, not an Idol.
 */
package kr.cysavik.photoping.android.model;

/**
 * An idol member.
 */
public class IdolMember extends Idol {

    public static final Creator<IdolMember> CREATOR = new JsonCreator<IdolMember>(IdolMember.class);
}
