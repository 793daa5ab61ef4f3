/*
 * Holds fixed home-screen content as values created once, on first access to the object. Carousel
 * slides, service entries, featured cards and a news item are plain data. They refer to each other
 * only through string keys, so renaming a key in serviceItems means updating quickAction and
 * serviceGroups by hand.
 */
package cn.garretro.mobileapp.config

object HomeConfig {
    /**
     * Slides keep their declared order, and each one has a distinct key.
     */
    val bannerSlides: List<BannerSlide> = listOf(
        BannerSlide(
            key = "slide-1",
            imageUrl = "https://cdn.sample.example/static/app/home/banner/banner-1.png",
            alt = "Banner 1",
        ),
        BannerSlide(
            key = "slide-2",
            imageUrl = "",
            alt = "Banner 2",
        ),
        BannerSlide(
            key = "slide-3",
            imageUrl = "",
            alt = "Banner 3",
        ),
    )

    /**
     * serviceKey is the same key as the first serviceItems entry, "check-paper".
     */
    val quickAction = QuickAction(
        title = "立即快速查重降重",
        subtitle = "上传文档选择系统开始检测",
        buttonText = "上传文档",
        serviceKey = "check-paper",
        iconUrl = "file:///android_asset/home/upload.png",
    )

    /**
     * Each group's third argument is a key from serviceItems: "check-paper" for "check" and
     * "aigc-paper" for "aigc".
     */
    val serviceGroups: Map<String, ServiceGroup> = mapOf(
        "check" to ServiceGroup("查重检测", "论文相似度查重", "check-paper"),
        "aigc" to ServiceGroup("AIGC检测", "AI生成占比检测", "aigc-paper"),
    )

    /**
     * Positional entries give the key, label, subtitle, bundled-asset icon path and a #RRGGBB
     * colour, in that order.
     */
    val serviceItems: List<ServiceEntry> = listOf(
        ServiceEntry("check-paper", "普通查重", "检测重复率", "file:///android_asset/home/check-paper.png", "#5B8CFF"),
        ServiceEntry("check-reduce", "智能降重", "降低重复率", "file:///android_asset/home/check-reduce.png", "#7B61FF"),
        ServiceEntry("aigc-paper", "AIGC查重", "AI生成率检测", "file:///android_asset/home/aigc-paper.png", "#36B5FF"),
        ServiceEntry("aigc-reduce", "AIGC降重", "降低AI生成率", "file:///android_asset/home/aigc-reduce.png", "#FF9F5A"),
    )

    val featuredBrand = FeaturedBrand(
        titleMain = "权威品牌",
        titleAccent = "查重",
        subtitle = "高校首选学术不端检测系统",
        buttonText = "立即检测",
        bgImageUrl = "https://cdn.sample.example/static/app/home/band-check-bg.png",
    )

    /**
     * The service key "check-reduce-report" is not one of the four serviceItems keys.
     */
    val featuredReportReduce = FeaturedSmall(
        titleMain = "查重报告",
        titleAccent = "降重",
        subtitle = "上传查重报告降低重复率",
        serviceKey = "check-reduce-report",
        bgImageUrl = "https://cdn.sample.example/static/app/home/check-reduce-bg.png",
        bgPhColor = "#C5D8FF",
    )

    /**
     * Like the card above, its service key "aigc-reduce-report" is outside serviceItems. Its
     * placeholder colour is a #RRGGBB string.
     */
    val featuredAigcReduce = FeaturedSmall(
        titleMain = "AIGC报告",
        titleAccent = "降重",
        subtitle = "上传AIGC报告降低AI率",
        serviceKey = "aigc-reduce-report",
        bgImageUrl = "https://cdn.sample.example/static/app/home/aigc-reduce-bg.png",
        bgPhColor = "#FFD9C2",
    )

    /**
     * This is a single entry, not a list, so the news section shows exactly one article.
     */
    val news = NewsEntry(
        sectionTitle = "攻略资讯",
        imageUrl = "https://cdn.sample.example/static/app/home/banner-verify.png",
        title = "查重报告真伪验证指南",
        url = "https://h5.sample.example/news/report-verify-guide.html",
    )
}
