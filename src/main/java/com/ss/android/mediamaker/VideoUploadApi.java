/*
 * Declares the server calls of the video upload flow: chunked video upload, title check, fetching
 * an upload address, image upload, publishing and deleting a video. Every path except the chunk
 * upload's is fixed. The host comes from whoever builds the service, as
 * RetrofitFactory.createService does in MediaMakerDependAdapter.
 */
package com.ss.android.mediamaker;

import com.bytedance.retrofit2.b.ab;
import com.bytedance.retrofit2.b.g;
import com.bytedance.retrofit2.b.h;
import com.bytedance.retrofit2.b.k;
import com.bytedance.retrofit2.b.p;
import com.bytedance.retrofit2.b.s;
import com.bytedance.retrofit2.b.u_2;
import com.bytedance.retrofit2.b.y;
import com.bytedance.retrofit2.b.z;
import com.bytedance.retrofit2.c.d;
import com.ss.android.mediamaker.entity.ImageUploadEntity;
import com.ss.android.mediamaker.entity.SpammerEntity;
import com.ss.android.mediamaker.entity.VideoChunkEntity;
import com.ss.android.mediamaker.entity.VideoUploadEntity;

import java.util.Map;

public interface VideoUploadApi {

    @p
    @s
    com.bytedance.retrofit2.b_2<VideoChunkEntity> uploadVideoChunk(@ab String url, @k(a = "Content-Range") String range, @u_2(a = "file") d media);

    @h(a = "/ttdiscuss/v2/ugc_video/check_title/")
    com.bytedance.retrofit2.b_2<SpammerEntity> checkTitle(@y(a = "title") String title, @z(a = true) Map<String, String> commonParams);

    @h(a = "/ttdiscuss/v2/ugc_video/upload_video_url/")
    com.bytedance.retrofit2.b_2<VideoUploadEntity> getVideoUploadUrl(@z(a = true) Map<String, String> commonParams);

    @p
    @s(a = "/ttdiscuss/v1/upload/image/")
    com.bytedance.retrofit2.b_2<ImageUploadEntity> uploadImage(@z(a = true) Map<String, String> commonParams, @u_2(a = "image") com.bytedance.retrofit2.c.e file);

    @g
    @s(a = "/ttdiscuss/v2/ugc_video/publish_video/")
    com.bytedance.retrofit2.b_2<String> publishVideo(@com.bytedance.retrofit2.b.f Map<String, String> params);

    @g
    @s(a = "/ttdiscuss/v2/ugc_video/delete_video/")
    com.bytedance.retrofit2.b_2<String> deleteVideo(@com.bytedance.retrofit2.b.f Map<String, String> params);

}
