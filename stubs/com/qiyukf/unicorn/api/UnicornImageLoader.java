// Stand-in for Qiyu customer service (com.qiyukf.unicorn.api.UnicornImageLoader): the image loader handed to init;
// this stand-in shows no images, so it asks nothing of it.
package com.qiyukf.unicorn.api;

public interface UnicornImageLoader {
}
