package com.elvatra.mvpframework.view.form;

/**
 * A form row's kind: 1 text, 2 edit, 3 jump (see XFormAdapter).
 */
public interface XFormInfo {
    int getType();
}
