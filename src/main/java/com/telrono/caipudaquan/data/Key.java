/*
 * Search key pairing an id with a keyword, created through Factory.obtain as an anonymous
 * instance.
 */
package com.telrono.caipudaquan.data;

public interface Key {

    /**
     * 唯一标识符
     * @return id
     */
    String getId();

    String getKey();

    class Factory {

        /**
         * 获取一个key实例。
         *
         * @param id      唯一标识
         * @param keyWord 关键字
         * @return {@link  Key}
         */
        public static Key obtain(String id, String keyWord) {
            return new Key() {
                @Override
                public String getId() {
                    return id;
                }

                @Override
                public boolean equals(Object o) {
                    if (this == o) return true;
                    if (o == null || getClass() != o.getClass()) return false;
                    if (!getClass().equals(o.getClass())) return false;
                    Key key = (Key) o;
                        // Equality ignores the id: obtain("1", "soup") equals obtain("2", "soup"),
                        // while keys with a null keyword are equal only when they are the same
                        // object.
                        return keyWord != null && keyWord.equals(key.getKey());
                }

                @Override
                public String getKey() {
                    return keyWord;
                }

                @Override
                public int hashCode() {
                    int result = 0;
                    // With result starting at 0, this is just keyWord.hashCode(), or 0 for a null
                    // keyword, which keeps hashing consistent with equals.
                    result = 31 * result + (keyWord != null ? keyWord.hashCode() : 0);
                    return result;
                }
            };
        }
    }
}
