package ir.sellaren;

public class GenericFileProvider extends b.g.e.b_2 {
}
