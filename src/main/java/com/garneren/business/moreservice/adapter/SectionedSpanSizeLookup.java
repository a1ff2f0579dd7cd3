/*
 * Makes headers, footers and the trailing row fill a whole grid row while each item takes one
 * span; with a span count of 4, a section header uses 4 spans and up to four items share each
 * following row.
 */
package com.garneren.business.moreservice.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

public class SectionedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

	protected  SectionedRecyclerViewAdapter<?, ?, ?, ?> adapter = null;
    protected GridLayoutManager layoutManager = null;
    
    public SectionedSpanSizeLookup(SectionedRecyclerViewAdapter<?, ?, ?,?> adapter,
			GridLayoutManager layoutManager)
    {
    	this.adapter = adapter;
    	this.layoutManager = layoutManager;
    }
    
	@Override
	public int getSpanSize(int position) {
		boolean isHeaderOrFooter = adapter.isHeaderPosition(position) || adapter.isFooterPosition(position)
				||adapter.isTrailingPosition(position);
        return  isHeaderOrFooter ? layoutManager.getSpanCount() : 1 ;
	}

}
