/*
 * Inflates the cell_book layout into itself, keeps its title text and image subviews in public
 * fields, and sets the title text to black.
 */
package org.noear.ddcat.widget.skin;

public final class BookCell extends android.widget.LinearLayout {

  public android.widget.TextView title;

  public android.widget.ImageView icon;

  public BookCell(android.content.Context context) {
    super(context);

    android.view.LayoutInflater inflater = (android.view.LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
    // Passing this as root attaches the inflated views here, which the lookups below depend on.
    inflater.inflate( org.noear.ddcat.R.layout.cell_book , this);

    //subviews setup//
    title = (android.widget.TextView) findViewById(  org.noear.ddcat.R.id.title );
    icon = (android.widget.ImageView) findViewById(  org.noear.ddcat.R.id.ico );

    //customize//
    title.setTextColor(  android.graphics.Color.BLACK );

  }

}
