package org.noear.ddcat.controller.site;

import android.os.Bundle;

import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseActivity;
import org.noear.ddcat.dao.download.BookInfo;

/**
 * Type-8 book page: hosts the plugin form page (BookSiteFragmentInjected, declared in its layout).
 * The opener sets currentBook.
 */
public class Book8Activity extends BaseActivity {
    /** the book shown; read by BookSiteFragment, cleared on back */
    public static BookInfo currentBook;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (currentBook == null) {
            closeActivity();
        } else {
            setContentView(R.layout.activity_book8);
        }
    }

    @Override
    public void onBackPressed() {
        currentBook = null;
        super.onBackPressed();
    }
}
