/*
 * Declares one call that fetches event videos for a request object and hands the resulting list to
 * a callback rather than returning it.
 */
package com.JaldaTor.transform905009.webservice.services;

import com.JaldaTor.transform905009.model.EventVideo;
import com.JaldaTor.transform905009.model.dto.EventVideoDto;

import java.util.List;

public interface AppServices {

     void getEventVideos(final EventVideoDto dto, final ResponseCallback2<List<EventVideo>> callback);

}
