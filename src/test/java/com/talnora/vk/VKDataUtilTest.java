/*
 * Tests how VKDataUtil parses VK JSON answers. parseUserInfo reads either the id and photo_50
 * field pair or the uid and photo pair, but gives null when one answer mixes them. Empty,
 * malformed or wrongly shaped input gives null from all three parsers. A friend item without an id
 * is dropped by parseAllFriendId but kept, with a null id, by parseAllFriendInfo.
 */
package com.talnora.vk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talnora.vk.entity.VKUser;
import com.talnora.vk.util.VKDataUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VKDataUtilTest {
    @Test
    public void parseUserInfoReadsBothShapesButNoMix() {
        assertEquals("VKUser [id=7, name=Ann, photoUrl=p50]",
                String.valueOf(VKDataUtil.parseUserInfo("{\"response\":[{\"id\":7,\"first_name\":\"Ann\",\"photo_50\":\"p50\"}]}")));
        assertEquals("VKUser [id=8, name=Bob, photoUrl=p]",
                String.valueOf(VKDataUtil.parseUserInfo("{\"response\":[{\"uid\":8,\"first_name\":\"Bob\",\"photo\":\"p\"}]}")));
        // "id" with "photo" rather than "photo_50" is a mixed shape, so nothing is returned.
        assertNull(VKDataUtil.parseUserInfo("{\"response\":[{\"id\":7,\"first_name\":\"Ann\",\"photo\":\"p\"}]}"));
    }

    @Test
    public void emptyOrMalformedInputGivesNothing() {
        // User info needs "response" to be a non-empty array; an object or an empty array gives
        // null.
        for (String bad : new String[] { "", "{", "{\"response\":{}}", "{\"response\":[]}" }) {
            assertNull(bad, VKDataUtil.parseUserInfo(bad));
        }
        // The friend parsers need "response" to be an object with items; an array, or an object
        // without items, gives null.
        for (String bad : new String[] { "", "[", "{\"response\":[]}", "{\"response\":{}}" }) {
            assertNull(bad, VKDataUtil.parseAllFriendId(bad));
            assertNull(bad, VKDataUtil.parseAllFriendInfo(bad));
        }
    }

    @Test
    public void friendItemsWithoutIds() {
        // The first item has no id, so it tests both parsers' handling of a missing id.
        String friends = "{\"response\":{\"items\":[{\"first_name\":\"Ann\"},{\"id\":9,\"first_name\":\"Cid\"}]}}";
        assertEquals("[9]", VKDataUtil.parseAllFriendId(friends).toString());
        List<VKUser> users = VKDataUtil.parseAllFriendInfo(friends);
        assertEquals(2, users.size());
        assertEquals("null Ann / 9 Cid", users.get(0).getId() + " " + users.get(0).getName() + " / " + users.get(1).getId() + " " + users.get(1).getName());
    }
}
