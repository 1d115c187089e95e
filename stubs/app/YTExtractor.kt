// Stand-in for YTExtractor (com.maxrave.kotlinyoutubeextractor), a YouTube stream extractor that no registry serves;
// the build compiles it with the app (tools/prepare.sh). The app only creates an extractor and hands it on
// (VideoFullScreenVM.initData, the InitYoutube event) and calls none of its members, so this type has none.
package com.maxrave.kotlinyoutubeextractor

class YTExtractor
