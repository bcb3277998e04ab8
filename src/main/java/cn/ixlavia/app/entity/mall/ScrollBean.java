/*
 * Wraps ScrollItemBean values as SectionEntity rows, so one list can mix header rows built from a
 * title with item rows that carry text, an image string and a type.
 */
package cn.ixlavia.app.entity.mall;

import com.chad.library.adapter.base.entity.SectionEntity;

public class ScrollBean extends SectionEntity<ScrollBean.ScrollItemBean> {
    public ScrollBean(boolean isHeader, String header) {
        super(isHeader,header);
    }

    public ScrollBean( ScrollItemBean bean) {
        super(bean);
    }

    public static class ScrollItemBean {

        private String text;
        private String type;

        /**
         * Takes only text and img, so type stays null until setType is called. Each setter returns
         * this for chaining.
         */
        public ScrollItemBean(String text, String img) {
            this.text = text;
            this.img = img;
        }

        public String getText() {
            return text;
        }

        public ScrollItemBean setText(String text) {
            this.text = text;
            return this;
        }

        public String getType() {
            return type;
        }

        public ScrollItemBean setType(String type) {
            this.type = type;
            return this;
        }

        public String getImg() {
            return img;
        }

        public ScrollItemBean setImg(String img) {
            this.img = img;
            return this;
        }

        /**
         * It is declared after the methods but has no initializer, so its position does not affect
         * the value the constructor assigns.
         */
        private String img;
    }
}
