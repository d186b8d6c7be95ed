package unnamed;

// The reply handlers: GameParser loads each reply record into unpack and calls the handler of its act id.
// A handler reads its record and fills the state its screen reads; its body comes with the job that needs it.
public final class PacketHandler extends GameMain {

    public static final ByteReader unpack = new ByteReader();

    static final void onAction1(int length) {
    }

    static final void onAction3(int length) {
    }

    static final void onAction4Or9() {
    }

    static final void onAction10() {
    }

    static final void onAction11() {
    }

    static final void onAction15() {
    }

    static final void onAction16(int length) {
    }

    static final void onAction17() {
    }

    static final void onAction20() {
    }

    static final void onAction51() {
    }

    static final void onAction66(int length) {
    }

    static final void onAction68() {
    }

    static final void onAction80(int length) {
    }

    static final void onAction85(int length) {
    }

    static final void onAction98() {
    }

    static final void onAction99() {
    }

    static final void onAction100(int length) {
    }

    static final void onAction115() {
    }

    static final void onAction120() {
    }

    static final void onAction150() {
    }

    static final void onAction200(int length) {
    }

    static final void onAction205(int length) {
    }

    static final void onAction220(int length) {
    }

    static final void onAction230() {
    }

    static final void onAction235() {
    }

    static final void onAction300() {
    }

    static final void onAction305() {
    }

    static final void onAction310() {
    }

    static final void onAction320(int length) {
    }

    static final void onAction330(int length) {
    }

    static final void onAction335(int length) {
    }

    static final void onAction360() {
    }

    static final void onAction500(int length) {
    }

    static final void onAction501() {
    }

    static final void onAction503() {
    }

    static final void onAction505() {
    }

    static final void onAction510(int length) {
    }

    static final void onAction515() {
    }

    static final void onAction520Or521(int length) {
    }

    static final void onAction590(int length) {
    }

    static final void onAction600(int length) {
    }

    static final void onAction650() {
    }

    static final void onAction652() {
    }

    static final void onAction702(int length) {
    }

    static final void onAction706() {
    }

    static final void onAction720() {
    }

    static final void onAction730(int length) {
    }

    static final void onAction750(int length) {
    }

    static final void onAction780(int length) {
    }

    static final void onAction791(int length) {
    }

    static final void onAction820() {
    }

    static final void onAction3015() {
    }

    static final void onAction15000() {
    }
}
