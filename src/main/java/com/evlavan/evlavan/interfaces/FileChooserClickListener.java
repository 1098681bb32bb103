/*
 * Declares one callback that hands implementers a FileChooserBean together with an int position.
 */
package com.evlavan.evlavan.interfaces;

import com.evlavan.evlavan.dao.FileChooserBean;

public interface FileChooserClickListener {
    public void fileChooserClickListener(FileChooserBean fileChooserBean, int removePosition);
}
