/*
 * Applies a Bmob query result to the data manager. Each server row with an index becomes a bean
 * that either updates the stored rows and the in-memory beans with its title, or is stored and
 * inserted in sorted order; its icon is read from disk or downloaded. Then every local entry whose
 * title was missing from the response is deleted from the table and from its list, and each
 * removal notifies the listener. An error only calls onLoadFailed; an empty response changes
 * nothing.
 */
package com.selvedex.wap;

import cn.bmob.v3.listener.FindListener;

import java.util.ArrayList;
import java.util.List;

final class WapQueryListener extends FindListener<WapData> {
    final WapDataManager dataManager;

    WapQueryListener(WapDataManager dataManager) {
    	this.dataManager=dataManager;
    }

    @Override
    public final void onError(int arg0, String arg1) {
        if (this.dataManager.listener != null)
            this.dataManager.listener.onLoadFailed();
    }

    @Override
    public final void onSuccess(List<WapData> data) {
        // A null context means release has run, so the response is dropped.
        if (this.dataManager.context != null && data != null&&data.size()>0) {
        	// Titles are collected before the index check, so rows without an index are skipped
        	// but still keep their local entries from being removed.
        	dataManager.titles.clear();
            for (final WapData bd : data) {
                WapDataBean bean = new WapDataBean();
                bean.title=bd.title;
                this.dataManager.titles.add(bean.title);
                bean.indicator = bd.indicator;
                if(bd.index==null){
                	continue;
                }
                bean.index = bd.index;
                bean.url = bd.url;
                bean.indicator = bd.indicator;
                bean.objectId = bd.getObjectId();

                if (bd.icon != null) {
                	if(dataManager.context==null){
                		return;
                	}
                    bean.iconUri = bd.icon.getFileUrl(dataManager.context);
                    bean.iconName = bd.icon.getFilename();
                    bean.icon = WapDataManager.loadIcon(bean.iconName);
                    if (bean.icon == null) {
                        dataManager.imageCache.loadImage(bean.iconUri);
                    }
                }
               
                // contains searches only the list the indicator selects, so a title that exists
                // only in the other list counts as new here.
                if (dataManager.contains(bean)) {
                	dataManager.update(bean);
                	ArrayList<WapDataBean> list=null;
                	boolean hasI=false;
                	if("true".equals(bean.indicator)){
                		list=this.dataManager.indicatorItems;
                	hasI=true;
                	}else{
                		list=this.dataManager.items;
                	}
                	boolean updated=false;
                      // Every bean with this title is updated, not just the first, and the
                      // listener is told once afterwards.
                      for (WapDataBean existing : list) {
                          if (existing.title.equals(bean.title)) {
                        	  existing.update(bean);
                        	  updated=true;
                          }
                      }
                      if(updated && this.dataManager.listener != null)
                      this.dataManager.listener.onDataChanged(hasI);
                } else {
                	dataManager.insert(bean);
                	dataManager.insertSorted(bean);
                }
            }
            // drop local entries that are no longer on the server
            ArrayList<String> needRemove=new ArrayList<String>();
            // Titles are gathered from both lists before anything is removed, so neither removal
            // loop changes a list it is iterating over.
            for(WapDataBean bean:this.dataManager.items){
            	if(!this.dataManager.containsTitle(bean.title)){
            		needRemove.add(bean.title);
            	}
            }
            for(WapDataBean bean:this.dataManager.indicatorItems){
            	if(!dataManager.containsTitle(bean.title)){
            		needRemove.add(bean.title);
            	}
            }
            if(needRemove.size()>0){
                // For each title, only the first matching grid bean is removed, and the table rows
                // with that title are deleted; the banner pass below does the same for banners.
                for(String title:needRemove){
                	WapDataBean bean=null;
            	for(WapDataBean b:this.dataManager.items){
            		if(b.title.equals(title)){
            			bean=b;
            			break;
            		}
            	}
            	if(bean!=null){
            		this.dataManager.delete(bean.title);
            		this.dataManager.items.remove(bean);
            		if(dataManager.listener!=null)
            		dataManager.listener.onDataChanged(false);
            	}
                }

                for(String title:needRemove){
                	WapDataBean bean=null;
            	for(WapDataBean b:this.dataManager.indicatorItems){
            		if(b.title.equals(title)){
            			bean=b;
            			break;
            		}
            	}
            	if(bean!=null){
            		this.dataManager.delete(bean.title);
            		this.dataManager.indicatorItems.remove(bean);
            		if(dataManager.listener!=null)
            		dataManager.listener.onDataChanged(true);
            	}
                }
            	
            }

        }
    }
}
