package unnamed;

/**
 * Texts of the game: the message shown when each level is won, and the name and description of
 * each plant type shown on its card in the plant bar.
 */
public final class Messages {

    public static String[] messages = {
        "Bạn đã qua cấp độ 1! Nhận hạt giống Hoa hướng dương.",
        "Bạn đã qua cấp độ 2! Nhận hạt giống Quả bom.",
        "Bạn đã qua cấp độ 3! Nhận hạt giống Cây chắn.",
        "Bạn đã qua cấp độ 4! Nhận hạt giống Mìn đất.",
        "Bạn đã qua cấp độ 5! Nhận hạt giống Đậu băng.",
        "Bạn đã qua cấp độ 6! Nhận hạt giống Cây ăn thịt.",
        "Bạn đã qua cấp độ 7! Zombie ngày càng đông hơn.",
        "Bạn đã qua cấp độ 8! Sắp đến trận cuối.",
        "Bạn đã qua cấp độ 9! Hãy giữ vững ngôi nhà.",
    };

    /**
     * One {name, text} per plant type; the card shows them one after the other.
     */
    public static String[][] entries = {
        { "Đậu bắn súng: ", "bắn đậu vào zombie cùng hàng." },
        { "Hoa hướng dương: ", "tạo thêm ánh mặt trời." },
        { "Quả bom: ", "nổ tung, hạ zombie ở gần." },
        { "Cây chắn: ", "chặn đường zombie rất lâu." },
        { "Mìn đất: ", "cần thời gian để sẵn sàng, nổ khi zombie cắn." },
        { "Đậu băng: ", "bắn đạn băng làm zombie đi chậm." },
        { "Cây ăn thịt: ", "nuốt chửng zombie cắn nó, rồi phải nhai lâu." },
        { "Hoa đôi: ", "tạo hai ánh mặt trời mỗi lần." },
        { "Đậu bắn ba: ", "bắn ba viên mỗi lần." },
        { "Đậu bắn năm: ", "bắn năm viên mỗi lần." },
        { "Mưa bom: ", "hạ mọi zombie trên sân." },
        { "Tự nhặt: ", "ánh mặt trời tự được thu." },
        { "Túi nắng: ", "thêm 1000 ánh mặt trời." },
        { "Máy cắt cỏ: ", "mỗi hàng một máy dọn zombie đến sát nhà." },
        { "Hạt nhanh: ", "không phải chờ hạt giống." },
    };
}
