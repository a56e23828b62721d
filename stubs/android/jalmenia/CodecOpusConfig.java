// Stand-in for the pjsua2 SIP binding (no native library here): Opus codec settings, checked and logged by Endpoint.setCodecOpusConfig.
package jalmenia;

public class CodecOpusConfig {
  private long sample_rate = 48000;
  private long channel_cnt = 1;
  private long frm_ptime = 20;
  private long bit_rate;
  private long packet_loss;
  private long complexity = 5;
  private boolean cbr;

  public long getSample_rate() {
    return sample_rate;
  }

  public void setSample_rate(long sample_rate) {
    this.sample_rate = sample_rate;
  }

  public long getChannel_cnt() {
    return channel_cnt;
  }

  public void setChannel_cnt(long channel_cnt) {
    this.channel_cnt = channel_cnt;
  }

  /** Frame length in milliseconds. */
  public long getFrm_ptime() {
    return frm_ptime;
  }

  public void setFrm_ptime(long frm_ptime) {
    this.frm_ptime = frm_ptime;
  }

  /** 0 lets the codec choose. */
  public long getBit_rate() {
    return bit_rate;
  }

  public void setBit_rate(long bit_rate) {
    this.bit_rate = bit_rate;
  }

  /** Expected packet loss in percent. */
  public long getPacket_loss() {
    return packet_loss;
  }

  public void setPacket_loss(long packet_loss) {
    this.packet_loss = packet_loss;
  }

  public long getComplexity() {
    return complexity;
  }

  public void setComplexity(long complexity) {
    this.complexity = complexity;
  }

  public boolean getCbr() {
    return cbr;
  }

  public void setCbr(boolean cbr) {
    this.cbr = cbr;
  }
}
