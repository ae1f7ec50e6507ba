package zalvadex.netgame.wlt.Interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import zalvadex.netgame.wlt.activity.MainActivity;
import zalvadex.netgame.wlt.activity.ServerTest;
import zalvadex.netgame.wlt.ui.Message;

/**
 * The rules GameLogic checks. A card c is value c % 13 (0 = 3 ... 11 = A, 12 = 2) of suit c / 13;
 * 52 and 53 are the jokers. A refusal shows its message on the table, hence the Activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameLogicTest {
  final GameLogic logic = new GameLogic();
  GameInterface table;
  GameInterface.OUT_PAI_STATE max;

  @Before
  public void table() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    table = main.gif = new GameInterface();
    table.m_sysMsg = new Message();
  }

  static byte[] b(int... c) {
    byte[] r = new byte[c.length];
    for (int i = 0; i < c.length; i++) r[i] = (byte) c[i];
    return r;
  }

  int type(int... c) {
    return logic.getGroupPaiType(b(c), c.length, new byte[1], new byte[1], new byte[1]);
  }

  boolean lead(int... c) {
    return logic.firstUserOutPai_OK(b(c), c.length, null, new byte[1], new byte[1], new byte[1], new byte[1]);
  }

  /** The round's largest play, kept as the table keeps it from a play message. */
  void max(int... c) {
    byte[] val = new byte[1], val2 = new byte[1], num2 = new byte[1];
    max = table.new OUT_PAI_STATE();
    max.btePaiType = logic.getGroupPaiType(b(c), c.length, val, val2, num2);
    max.btePaiVal = val[0];
    max.btePaiNum = (byte) c.length;
    max.bteShuangZhaPaiVal = val2[0];
    max.bteShuangZhaPaiNum = num2[0];
  }

  boolean beats(int... c) {
    return logic.nextUserOutPai_OK(b(c), c.length, max, null, new byte[1], new byte[1], new byte[1], new byte[1]);
  }

  /** The hint's candidates over the play in max, each as its cards. */
  java.util.List<String> hints(int... hand) {
    logic.g_CanOutArrayPai = table.new CAN_OUT_ARRAY_PAI();
    logic.CanOutArrayPai = new GameInterface.CAN_OUT_PAI[108];
    for (int i = 0; i < 108; i++) logic.CanOutArrayPai[i] = table.new CAN_OUT_PAI();
    logic.HaveSpecialPai(b(hand), hand.length, max.btePaiType, max.btePaiNum, max.btePaiVal,
        max.bteShuangZhaPaiNum, max.bteShuangZhaPaiVal);
    java.util.List<String> r = new java.util.ArrayList<>();
    for (int i = 1; i <= logic.g_CanOutArrayPai.lngCanOutArrayPaiNum; i++) {
      GameInterface.CAN_OUT_PAI c = logic.CanOutArrayPai[i];
      r.add(java.util.Arrays.toString(java.util.Arrays.copyOf(c.bteCanOutPai, (int) c.lngCanOutPaiNum)));
    }
    return r;
  }

  String said() {
    return table.m_sysMsg.getM_strMsg();
  }

  @Test
  public void cardTypes() {
    assertEquals(100, type());
    assertEquals(0, type(5));
    assertEquals(1, type(1, 14));
    assertEquals(7, type(53, 53));
    assertEquals(100, type(52, 53));
    assertEquals(8, type(2, 7, 10)); // 5-10-K of one suit
    assertEquals(6, type(2, 20, 10));
    assertEquals(4, type(0, 13, 26));
    assertEquals(5, type(0, 13, 26, 1, 14, 27));
    assertEquals(2, type(0, 14, 28));
    assertEquals(100, type(10, 11, 12)); // no 2 in a straight
    assertEquals(100, type(0, 1, 3));
    assertEquals(3, type(0, 13, 1, 14, 2, 15));
    assertEquals(100, type(0, 13, 1, 14, 3, 16));
  }

  @Test
  public void theFirstPlayerLeadsAnyTypeButADoubleBomb() {
    assertTrue(lead(1, 14));
    assertFalse(lead(0, 13, 26, 1, 14, 27));
    assertEquals("出牌错误：首家出牌不能出 双炸！", said());
    assertFalse(lead(0, 1));
    assertEquals("出牌错误：牌型不对！", said());
  }

  @Test
  public void overASingleOrPairTheSameTypeAndCountMustBeHigher() {
    max(1);
    assertFalse(beats(0, 1));
    assertEquals("出牌错误：牌型不对！", said());
    assertFalse(beats(0, 13, 26, 1, 14, 27));
    assertEquals("出牌错误：双炸只能管 双顺(双龙)！", said());
    assertTrue(beats(0, 13, 26));
    assertFalse(beats(2, 15));
    assertEquals("出牌错误：必须和本轮最大出牌的牌型相同：单牌", said());
    assertTrue(beats(2));
    assertFalse(beats(14)); // suits do not count
    max(0, 14, 28);
    assertFalse(beats(1, 15, 29, 43));
    assertEquals("出牌错误：必须和本轮最大出牌的张数相同！", said());
  }

  @Test
  public void overADoubleStraight() {
    max(0, 13, 1, 14, 2, 15);
    assertTrue(beats(3, 16, 4, 17, 5, 18));
    assertTrue(beats(0, 13, 26, 1, 14, 27));
    assertTrue(beats(6, 19, 32, 45, 6, 19));
    assertFalse(beats(6, 19, 32, 45, 6));
    assertEquals("出牌错误：炸弹不能管 双顺，必须用双炸！", said());
  }

  @Test
  public void overABomb() {
    max(2, 15, 28, 41);
    assertFalse(beats(12));
    assertTrue(beats(52, 52));
    assertTrue(beats(0, 13, 26, 39, 0));
    assertFalse(beats(12, 25, 38));
    assertTrue(beats(3, 16, 29, 42));
    assertFalse(beats(1, 14, 27, 40));
    assertFalse(beats(3, 16, 29, 4, 17, 30));
    assertEquals("出牌错误：本轮没人出过双顺，你不能使用 双炸 管 炸弹！", said());
    logic.g_bteSS = 1; // a double straight was played this round
    max(0, 13, 26, 39, 0, 13, 26);
    assertFalse(beats(1, 14, 27, 2, 15, 28));
    max(0, 13, 26, 39, 0, 13);
    assertTrue(beats(1, 14, 27, 2, 15, 28));
    max(2, 15, 28, 41, 2, 15);
    assertFalse(beats(0, 13, 26, 1, 14, 27));
  }

  @Test
  public void overADoubleBomb() {
    max(0, 13, 26, 1, 14, 27);
    assertFalse(beats(12, 25));
    assertTrue(beats(2, 20, 10));
    assertTrue(beats(0, 13, 26, 39, 0, 13, 26, 39));
    assertTrue(beats(2, 15, 28, 41, 2, 15, 28));
    assertFalse(beats(0, 13, 26, 39, 0, 13, 26));
    assertFalse(beats(2, 15, 28, 41, 2));
    assertTrue(beats(2, 15, 28, 41, 2, 15));
    assertFalse(beats(1, 14, 27, 40, 1, 14));
    assertTrue(beats(2, 15, 28, 1, 14, 27));
    assertFalse(beats(0, 13, 26, 1, 14, 27));
    max(1, 14, 27, 40, 0, 13, 26);
    assertTrue(beats(3, 16, 29, 2, 15, 28, 41, 2)); // three 6s over three 3s, five 5s over four 4s
  }

  @Test
  public void overLegsAndKings() {
    max(2, 20, 10);
    assertFalse(beats(0, 13, 26));
    assertFalse(beats(15, 7, 36));
    assertTrue(beats(53, 53));
    max(52, 52);
    assertFalse(beats(0, 13, 26, 39));
    assertTrue(beats(2, 7, 10));
    assertTrue(beats(53, 53));
    max(53, 53);
    assertFalse(beats(52, 52));
    max(15, 20, 23);
    assertFalse(beats(52, 52));
    assertTrue(beats(28, 33, 36));
    assertFalse(beats(2, 7, 10));
  }

  @Test
  public void hintsOverStraights() {
    max(0, 1, 2);
    assertEquals("[[5, 4, 3]]", hints(3, 4, 5).toString()); // as many values as the straight
    assertEquals("[[3, 2, 1]]", hints(0, 13, 3, 2, 1).toString()); // a pair's 3 sorts last
    max(0, 13, 1, 14, 2, 15);
    assertEquals("[[3, 16, 2, 15, 1, 14]]", hints(1, 14, 2, 15, 3, 16).toString());
  }

  @Test
  public void hintsKingsAndLegsFromAShortHand() {
    max(3, 4, 5, 6, 7);
    assertTrue(hints(53, 53, 0).contains("[53, 53]"));
    assertTrue(hints(2, 7, 10).contains("[2, 7, 10]"));
    max(53, 53);
    assertEquals("[[41, 46, 49]]", hints(41, 46, 49).toString());
  }

  @Test
  public void raisingACardOfA26CardHandMovesTheCardsToTheirNewPlaces() throws Exception {
    zalvadex.netgame.wlt.card.HomeCard h = new zalvadex.netgame.wlt.card.HomeCard(null, null, logic);
    byte[] c = new byte[26];
    for (int i = 0; i < 26; i++) c[i] = (byte) (9 - i / 3 + 13 * (i % 3));
    h.setCardData(c, (byte) 26);
    h.setOneShoot_index((byte) 0, true);
    for (int k = 0; k < 20; k++) h.alert();
    for (Object n : (Object[]) ServerTest.field(h, "m_homeCard")) {
      assertEquals(ServerTest.field(n, "destX"), ServerTest.field(n, "x"));
    }
  }
}
