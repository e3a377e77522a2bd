/*
 * Wiki itself has no members; the nested Post gathers the fields of an entry edit through setters
 * only, and each field stays null until set.
 */
package kr.cysavik.photoping.android.model;

/**
 * An idol's wiki entry. Post is the request body of an entry edit.
 */
public class Wiki {

    public static class Post {

        /**
         * Boxed Long and Integer let groupId, memberId and languageCode stay null when unset,
         * where primitives would read as 0.
         */
        private Long groupId;
        private Long memberId;
        private Integer languageCode;
        private String description;
        private org.springframework.core.io.Resource photo;

        public void setGroupId(Long groupId) {
            this.groupId = groupId;
        }

        public void setMemberId(Long memberId) {
            this.memberId = memberId;
        }

        public void setLanguageCode(Integer languageCode) {
            this.languageCode = languageCode;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setPhoto(org.springframework.core.io.Resource photo) {
            this.photo = photo;
        }
    }
}
